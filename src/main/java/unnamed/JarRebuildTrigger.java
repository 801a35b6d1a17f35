package unnamed;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Rebuilds the target if the source file changed since the last run.
 *
 */
class JarRebuildTrigger implements FileTask {

	final ProjectDocument project;

	private SaveRequest job;

	private static String[] strings = {
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars("")),// NOI18N
		decodeString(decodeChars(""))// NOI18N
	};

	/**
	 * Creates a new instance for the given project and save request.
	 */
	public JarRebuildTrigger(ProjectDocument project, SaveRequest job) {
		this.project = project;
		this.job = job;
	}

	public void handleResult(ExecResult event) {
		if (event.wasAborted() == true) { return; };
		//Nothing to do if the file has not changed since the last run
		if (job.resultFile.lastModified() <= job.lastModified) {
			PromptDialog.showError(job.viewer,
				strings[4]);
			return;
		}

		//Record the last modified date
		job.lastModified = job.resultFile.lastModified();

		//Check if the target file exists, else complete directly
		File jarFile = new File(job.directory, strings[3]);
		if (!jarFile.exists()) {
			new SaveCompletionHandler(job).handleResult(event);
			return;
		}

		String[] curcmds = new String[]{
			strings[6]
		   ,strings[1]
		   ,job.resultFile.getAbsolutePath()
		   ,strings[2]
		   ,strings[3]
		   ,""
		   };

		StringBuilder s = new StringBuilder();
		for (int i=0; i<curcmds.length; i++) {
			final String pre = ((i>0) ? strings[5] : "");
			final String post = "";
			s.append(pre+curcmds[i]+post);
		}
		String displayName = "";

		job.lastModified = job.resultFile.lastModified();

		ConnectionManager.getPrimarySession().launchProcess(
			 s.toString()
			,strings[0]
			,strings[7]
			,null
			,job.stdin
			,job.stdout
			,""
			,""
			,""
			,""
			,job.viewer
			,job.directory.getAbsolutePath()
			,""
			,""
	    ,""
			,""
			,displayName
			,""
			,""
			,job.environment
			,0
			,new SaveCompletionHandler(job)
			,null
			,10
			,null
			,null
			,Charset.defaultCharset()
			,project
			,null
			,false
		);
	}

	private static char[] decodeChars(final String n) {
		final char[] l=n.toCharArray();
		if (l.length== 1)
			l[0]^=0x3c;
		return l;
	}

	private static String decodeString(final char[] l) {
		for(int b=0;b<l.length;++b){
			int a1;
			switch(b%5){case 0:a1=28;break;case 1:a1=41;break;case 2:a1=116;break;case 3:a1=4;break;default:a1=60;break;}
			l[b]=(char)(l[b]^a1);
		}
		return new String(l).intern();
	}
}
