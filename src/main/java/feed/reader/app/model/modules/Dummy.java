/*
 * Empty class that declares no fields, constructors or methods.
 */
package feed.reader.app.model.modules;

@SuppressWarnings("FieldCanBeLocal")
public class Dummy {
}
