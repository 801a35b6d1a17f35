/*
 * A checked exception that carries nothing but the message passed to its constructor.
 */
package unnamed;

public class AppException3 extends Exception
{

    public AppException3(String message)
    {
        super(message);
    }
}
