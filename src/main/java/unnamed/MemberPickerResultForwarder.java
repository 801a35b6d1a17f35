package unnamed;

class MemberPickerResultForwarder implements StringCallback {
	final MemberPickerDialog owner;

	MemberPickerResultForwarder(MemberPickerDialog owner) {
	    this.owner = owner;
	}

	public void onSelect(String member) {
	    MemberPickerDialog.deliverResult(owner, member);
	}
}
