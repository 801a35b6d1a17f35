/*
 * A Runnable that captures every argument needed to open a MemberPickerDialog, so the dialog can
 * be built later than the point where the data was gathered. When it runs, it reads the session's
 * view model at that moment. If the view model is null it does nothing; otherwise it builds the
 * dialog and then refreshes the session view.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

class DeferredInvocation implements Runnable 
{
	final Component locationRef;
	final List  methodDataList;
	final MemberKind invokeType;
	final Object invokerObject;
	final String baseName;
	final String typeName;
	final VersionItem[] accessContextLabels;
	final int accessIndex;
	final VersionItem[] typeLabels;
	final int typeIndex;
	final DebugSession session;
	DeferredInvocation(DebugSession session,Component locationRef,List methodDataList,MemberKind invokeType,Object invokerObject,String baseName,String typeName,VersionItem[] accessContextLabels,int accessIndex,VersionItem[] typeLabels,int typeIndex)
	{ 
		this.session =session;
		this.locationRef =locationRef;
		this.methodDataList =methodDataList;
		this.invokeType =invokeType;
		this.invokerObject =invokerObject;
		this.baseName =baseName;
		this.typeName =typeName;
		this.accessContextLabels =accessContextLabels;
		this.accessIndex =accessIndex;
		this.typeLabels =typeLabels;
		this.typeIndex =typeIndex;
	}
	public void run()
	{
		ViewModel viewModel=session.viewModel;
		// The view model is read when run executes rather than when the object is built, so a
		// session whose view model became null is skipped.
		if(viewModel==null) return;
		new MemberPickerDialog(locationRef,methodDataList,invokeType,session,invokerObject,baseName,typeName,accessContextLabels,accessIndex,typeLabels,typeIndex,viewModel);
		session.refreshView();
	}
}
