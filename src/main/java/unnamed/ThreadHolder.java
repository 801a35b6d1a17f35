/*
 * Wraps a JDI thread group together with its parent holder, forming a chain that getContext walks
 * upward. The name is read once at construction, so toString shows that snapshot.
 */
package unnamed;

import com.sun.jdi.ThreadGroupReference;

public final class ThreadHolder implements ThreadStatusInfo {
   private ThreadGroupReference group;
   private ThreadHolder parent;
   private String name;

   public ThreadHolder(ThreadGroupReference group, ThreadHolder parent) {
      this.group = group;
      this.parent = parent;
      this.name = JdiSafe.getThreadGroupName(group);
   }

   public ThreadStatusInfo getContext() {
      return this.parent;
   }

   public ThreadGroupReference getThreadGroup() {
      return this.group;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
