/*
 * Appends a short description of an object to a buffer: the text "null", or the class's simple
 * name followed by '{' and the identity hash code in hex.
 */
package game;

public class ObjectDescriber
{
    public static void appendObjectDescription(Object object, StringBuilder buffer)
    {
        if (object == null)
        {
            buffer.append("null");
            return;
        }

        // Append the class name (minus namespace)
        String className = object.getClass().getSimpleName();

        // Anonymous classes have an empty simple name, so game.Foo$1 falls back to Foo$1; a name
        // with no dot is kept whole.
        if ((className == null) || (className.length() <= 0))
        {
            className = object.getClass().getName();
            int dotIndex = className.lastIndexOf('.');

            if (dotIndex > 0)
            {
                className = className.substring(dotIndex + 1);
            }
        }

        buffer.append(className);

        // Append the identity hash code of the object
        buffer.append('{');
        buffer.append(Integer.toHexString(System.identityHashCode(object)));
    }
}
