package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

import java.util.List;

class FieldValueNode extends AbstractValueSource {
   private boolean staticField;
   protected Field field;
   protected String signature;
   protected ObjectReference objectRef;
   protected ClassType classType;
   final DebugSession manager;
   private static String[] texts = new String[]{FieldValueNode.xorDecode(FieldValueNode.xorChars("")), FieldValueNode.xorDecode(FieldValueNode.xorChars("")), FieldValueNode.xorDecode(FieldValueNode.xorChars(""))};

   public FieldValueNode(DebugSession manager, Field field, Value value, ObjectReference object, ReferenceType type) {
      super(manager);
      this.manager = manager;
      this.field = field;
      this.value = value;
      this.staticField = this.field.isStatic();
      if(!this.staticField) {
         this.objectRef = object;
      } else if(type instanceof ClassType) {
         this.classType = (ClassType)type;
      }

      this.signature = JdiSafe.getDeclaringTypeName((TypeComponent)this.field);
   }

   @Override
   public Object getValue() {
      return this.field;
   }

   @Override
   protected String getStringSuffix() {
      return JdiSafe.getMemberGenericSignature(this.field);
   }

   @Override
   public void resetFields(List typeArguments, List otherArguments, String name) {
      this.fields = DebugSession.fieldsFor(JdiSafe.getMemberGenericSignature(this.field), typeArguments);
   }

   @Override
   protected ReferenceType getReferenceType() {
      return JdiSafe.getDeclaringType((TypeComponent)this.field);
   }

   @Override
   public NodeInfo buildNode(boolean first, boolean second, boolean third, AccessLevel access) {
      NodeInfo info = super.buildNode(first, second, third, access);
      if(DebugSession.isModificationWatched(this.manager, this, false)) {
         info.addFlag(NodeFlag.MODIFICATION_WATCHED);
      }

      if(DebugSession.isModificationWatched(this.manager, this, true)) {
         info.addFlag(NodeFlag.MODIFICATION_WATCHED_ALL);
      }

      if(DebugSession.isAccessWatched(this.manager, this, false)) {
         info.addFlag(NodeFlag.ACCESS_WATCHED);
      }

      if(DebugSession.isAccessWatched(this.manager, this, true)) {
         info.addFlag(NodeFlag.ACCESS_WATCHED_ALL);
      }

      if(this.staticField) {
         info.addFlag(NodeFlag.STATIC);
      }

      info.addCategory(NodeCategory.CATEGORY_WATCHABLE);
      if(this.manager.target != null && this.manager.target.canWatchFieldModification()) {
         info.addCategory(NodeCategory.WATCH_ALL_MODIFICATION);
         if(!this.staticField) {
            info.addCategory(NodeCategory.WATCH_MODIFICATION);
         }
      }

      if(this.manager.target != null && this.manager.target.canWatchFieldAccess()) {
         info.addCategory(NodeCategory.WATCH_ALL_ACCESS);
         if(!this.staticField) {
            info.addCategory(NodeCategory.WATCH_ACCESS);
         }
      }

      info.addCategory(NodeCategory.CATEGORY_CHANGEABLE);
      if(!this.field.isFinal()) {
         info.addCategory(NodeCategory.CHANGE_VALUE);
      }

      info.setExpression(this.field.name());
      info.setPrefix(JdiSafe.getDeclaringTypeName((TypeComponent)this.field));
      info.setOverridePrefix(this.staticField);
      return info;
   }

   @Override
   public String labelPrefix() {
      return this.field.name();
   }

   @Override
   public String buildSuffix(List typeArguments, List otherArguments, ReferenceType context) {
      StringBuilder builder = new StringBuilder();
      String modifiers = AccessUtil.modifiersOf(this.field);
      if(modifiers.length() > 0) {
         builder.append(modifiers);
         builder.append(" ");
      }

      if(this.field.isVolatile()) {
         builder.append(texts[2]);
      }

      if(this.field.isTransient()) {
         builder.append(texts[1]);
      }

      String typeName = this.field.typeName();
      String genericSignature = JdiSafe.getMemberGenericSignature(this.field);
      if(genericSignature != null) {
         StringBuilder typeBuilder = new StringBuilder();
         SignatureParser.parseSignature(genericSignature, 0, genericSignature.length(), null, typeBuilder, null, false, typeArguments, SignatureParser.FLAG_FULL_NAME);
         String genericType = typeBuilder.toString();
         builder.append(genericType);
         builder.append(AccessUtil.simplifyTypeName(genericType, typeName, false));
      } else {
         builder.append(typeName);
      }

      ReferenceType declaringType = this.getReferenceType();
      if(declaringType != null) {
         builder.append(texts[0] + JdiSafe.getTypeName((Type)declaringType));
      }

      return builder.toString();
   }

   @Override
   public Type getType() {
      Type type = JdiSafe.getFieldType(this.field);
      if(type != null) {
         return type;
      } else {
         List types = this.manager.typesFor(JdiSafe.getFieldTypeName(this.field));
         return types.size() == 1?(Type)types.get(0):null;
      }
   }


   private static char[] xorChars(String source) {
      char[] chars = source.toCharArray();
      return chars.length == 1 ? new char[]{(char)(chars[0] ^ 18)} : chars;
   }

   private static String xorDecode(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key = 0;
         switch(i % 5) {
         case 0:
            key = 109;
            break;
         case 1:
            key = 90;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 121;
            break;
         default:
            key = 18;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
