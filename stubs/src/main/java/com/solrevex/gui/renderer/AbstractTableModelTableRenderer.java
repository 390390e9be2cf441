// Stand-in for the SolreVex host: a renderer that shows a result as a table and as a picture.
package com.solrevex.gui.renderer;

import com.solrevex.operator.IOContainer;

import java.awt.Component;

import javax.swing.table.TableModel;

public abstract class AbstractTableModelTableRenderer {

	public abstract TableModel getTableModel(Object renderable, IOContainer ioContainer, boolean isReporting);

	public abstract Component getVisualizationComponent(Object renderable, IOContainer ioContainer);
}
