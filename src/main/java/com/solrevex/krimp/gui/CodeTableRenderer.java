/*
 * Adapts a CodeTable to the renderer framework, giving one table model for tabular display and one
 * visualization component, each built fresh from the same cast renderable.
 */
package com.solrevex.krimp.gui;

import com.solrevex.gui.renderer.AbstractTableModelTableRenderer;
import com.solrevex.krimp.CodeTable;
import com.solrevex.operator.IOContainer;

import java.awt.Component;

import javax.swing.table.TableModel;

public class CodeTableRenderer extends AbstractTableModelTableRenderer {

	@Override
	public TableModel getTableModel(Object renderable, IOContainer ioContainer, boolean isReporting) {
		// Any renderable that is not a CodeTable fails here with a ClassCastException.
		CodeTable codeTable = (CodeTable) renderable;
		return new CodeTableModel(codeTable);
	}

	@Override
	public Component getVisualizationComponent(Object renderable, IOContainer ioContainer) {
		CodeTable codeTable = (CodeTable) renderable;
		return new CodeTableVisualization(codeTable);
	}
}
