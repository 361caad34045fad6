/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package feed.reader.app.api.wordpress;

public class Dummy
{
}
