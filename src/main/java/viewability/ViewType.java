/*
 * Classifies a view during a pass: ad ancestor, overlay, or underneath.
 */
package viewability;

public enum ViewType {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW;

    private ViewType() {
    }
}
