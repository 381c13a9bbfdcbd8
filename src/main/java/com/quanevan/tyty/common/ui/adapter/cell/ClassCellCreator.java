/*
 * Creates a new cell instance of the given class on each call to create.
 */
package com.quanevan.tyty.common.ui.adapter.cell;

/** Makes cells of one class through its public no-argument constructor. */
public class ClassCellCreator<C extends ListCell> implements CellCreator<C> {

    private final Class<C> cellClass;

    public ClassCellCreator(Class<C> cellClass) {
        this.cellClass = cellClass;
    }

    @Override
    public C create() {
        try {
            return cellClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing or failing public no-argument constructor comes out as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
