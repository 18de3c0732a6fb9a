/*
 * Lays out the first rows times cols children of a SpringLayout container as a grid, filled row by
 * row. For each column and row it builds a max spring over its cells. Every cell then gets its x,
 * y, width and height. The running sums become the container's east and south edges, so its
 * preferred size covers the whole grid plus the padding.
 */
package galtavel.categories;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * SpringLayout grid: each column as wide as its widest cell, each row as high as its highest.
 */
public class GridHelper {

    public static void makeCompactGrid(Container parent, int rows, int cols
            , int initialX, int initialY, int xPad, int yPad) {
        // Throws ClassCastException unless the parent uses SpringLayout. The parent also needs at
        // least rows times cols children.
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring breite = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                // The child index is r*cols+c; for example, with 3 columns, row 1 column 2 is
                // child 5.
                breite = Spring.max(breite, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
                cons.setX(x);
                cons.setWidth(breite);
            }
            // The next column starts after this width plus xPad, so xPad also trails the last
            // column and is included in the east edge.
            x = Spring.sum(x, Spring.sum(breite, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring hoehe = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                hoehe = Spring.max(hoehe, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
            }
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
                cons.setY(y);
                cons.setHeight(hoehe);
            }
            // The same rule applies vertically: yPad follows every row, including the last.
            y = Spring.sum(y, Spring.sum(hoehe, Spring.constant(yPad)));
        }
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);
    }
}
