package unnamed;

interface EditableHolder {
   void setValue2(Object value);

   Object getValue3();

   void setEditable(boolean allowed);
}
