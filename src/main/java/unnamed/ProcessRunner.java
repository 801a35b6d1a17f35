package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
	This class synchronously runs new process for specified command.
*/
public class ProcessRunner
{
	/**
	 * Run the given command and return once the command has been
	 * executed. This method is synchronous, meaning it only returns
	 * when the command has completed.
	 * <p>If output is not null, output[0] is set to the contents of the process output and error streams.
	 */
	public static int runProcess(String[] command, long timeout, int bufferSize, String[] output) throws InterruptedException, IOException
	{
		Process process = Runtime.getRuntime().exec(command);
		final int[] res = new int[1];
		final boolean[] interrupted = new boolean[1];
		
		if (output != null)
		{
			// read process output
			output[0] = readProcessOutput(process, bufferSize, timeout);
		}
		else
		{
			// drain process output, or a full pipe would block the process
			readProcessOutput(process, bufferSize, timeout);
		}
		
		// --Begin-- synchronously wait for the process to finish
		ProcessWaiter waiter = new ProcessWaiter(res, process, interrupted);
		
		Thread waiterThread = new Thread(waiter);
		waiterThread.start();
		
		try
		{
			waiterThread.join(timeout);
		}
		catch (InterruptedException e)
		{
		}
		
		if (waiterThread.isAlive())
		{
			// taking too long (timeout has passed)
			process.destroy();
			waiterThread.interrupt();
			throw new InterruptedException();
		}
		
		if (interrupted[0])
		{
			// error during execution
			throw new InterruptedException();
		}
		
		// --End--
		return res[0];
	}
	
	public static String readProcessOutput(Process process, int bufferSize, long timeout)
	{
		InputStream stdin = process.getInputStream();
		InputStream stderr = process.getErrorStream();
		
		byte[] bytes = new byte[bufferSize];
		int bytesRead = 0;
		
		byte[] err_bytes = new byte[bufferSize];
		int err_bytesRead = 0;
		
		byte[] buffer = new byte[100];
		boolean exitDone = false;
		boolean wasError = false;
		long finDuration = 0;
		long startTime = System.currentTimeMillis();
		
		do
		{
			try
			{
				process.exitValue();
				exitDone = true;
			}
			catch (IllegalThreadStateException e) { /** ignore */ }
			
			try
			{
				// take care of stdout
				int bytesAvailable = stdin.available();
				
				if (bytesAvailable > 0)
				{
					if (bytesRead < bytes.length)
						// read less than or just buffer size
						bytesRead += stdin.read(bytes, bytesRead, Math.min(bytesAvailable, bytes.length - bytesRead));
					else
						// buffer full: skip contents
						stdin.read(buffer, 0, Math.min(bytesAvailable, buffer.length));
				}
				
				// take care of stderr
				int err_bytesAvailable = stderr.available();
				
				if (err_bytesAvailable > 0)
				{
					if (err_bytesRead < err_bytes.length)
						err_bytesRead += stderr.read(err_bytes, err_bytesRead, Math.min(err_bytesAvailable, err_bytes.length - err_bytesRead));
					else stderr.read(buffer, 0, Math.min(err_bytesAvailable, buffer.length));
				}
				
				/** sleep only when there is nothing in buffer */
				if (exitDone == false && bytesAvailable == 0 && err_bytesAvailable == 0)
				{
					ThreadUtil.sleepQuietly(10);
				}
				
				// timeout may have expired during input/output on above lines
				finDuration = System.currentTimeMillis() - startTime;
				
				if (timeout > 0 && finDuration > timeout)
				{
					// maximum time has passed: leave loop
					break;
				}
			}
			catch (IOException e)
			{
				wasError = true;
			}
		}
		while (exitDone == false);
		
		if (wasError)
			return "";
		
		// add stdin and stderr to catch app errors
		// read in default character set
		Charset charset = Charset.defaultCharset();
		
		try
		{
			return new String(bytes, 0, bytesRead, charset.name()) + new String(err_bytes, 0, err_bytesRead, charset.name());
		}
		catch (UnsupportedEncodingException e)
		{
			// should not happen
			return "";
		}
	}
	
	/**
	 * Do not use this method when the process streams are consumed
	 * explicitly in another place.
	 */
	public static void drainProcessStreams(Process p)
	{
		InputStream stdin = p.getInputStream();
		InputStream stderr = p.getErrorStream();
		byte[] buffer = new byte[1000];
		boolean exitDone = false;
		
		do
		{
			try
			{
				p.exitValue();
				exitDone = true;
			}
			catch (IllegalThreadStateException e) { /** ignore */ }
			
			try
			{
				// take care of stdout: read contents into /dev/null buffer
				int bytesAvailable = stdin.available();
				
				if (bytesAvailable > 0)
					stdin.read(buffer, 0, Math.min(bytesAvailable, buffer.length));
				
				// take care of stderr
				int err_bytesAvailable = stderr.available();
				
				if (err_bytesAvailable > 0)
					stderr.read(buffer, 0, Math.min(err_bytesAvailable, buffer.length));
				
				/** sleep only when there is nothing in buffer */
				if (exitDone == false && bytesAvailable == 0 && err_bytesAvailable == 0)
					ThreadUtil.sleepQuietly(10);
			}
			catch (IOException e) { /** ignore */ }
		}
		while (exitDone == false);
	}
}
