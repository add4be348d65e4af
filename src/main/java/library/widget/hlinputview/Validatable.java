/*
 * Contract for views that check their own content and report pass or fail.
 */
package library.widget.hlinputview;

public interface Validatable {
    boolean validate();
}
