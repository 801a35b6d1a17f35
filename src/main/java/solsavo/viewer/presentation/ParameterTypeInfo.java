/*
 * An empty class with no fields or methods.
 */
package solsavo.viewer.presentation;

class ParameterTypeInfo {
}
