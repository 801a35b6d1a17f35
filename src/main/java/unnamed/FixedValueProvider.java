/*
 * Renders a fixed string whatever the arguments; the one-argument constructor passes that string
 * to the superclass and also renders it.
 */
package unnamed;

class FixedValueProvider extends AbstractFormattedText {
 private String value;
 
 public FixedValueProvider(String v) {
  super(v);
  this.value = v;
 }

 public FixedValueProvider(String desc, String value) {
  super(desc);
  this.value = value;
 }

 @Override
 public String render(boolean flag, FileEntryInfo fileInfo, Options options) {
  return this.value;
 }
}
