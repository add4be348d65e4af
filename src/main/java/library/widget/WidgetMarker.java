/*
 * Empty public class in the widget package, with no fields or methods.
 */
package library.widget;

public class WidgetMarker {
}
