/*
 * An empty class; NodeState's constructor takes one as a parameter and ignores it.
 */
package solsavo.viewer.presentation;

class ObjectTag {}
