package unnamed;

class ForwardingListener2 implements StringCallback {
	final MemberPickerDialog owner;

	ForwardingListener2(MemberPickerDialog owner) {
	    this.owner = owner;
	}

	public void onSelect(String member) {
	    MemberPickerDialog.deliverResult(owner, member);
	}
}
