/*
 * Wraps a Table in a ScrollPane and keeps a reference to the table, so entries can be added after
 * construction.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Scrolls a list table; callers add each entry and then start the table's next row.
 */
public class LevelListPane extends ScrollPane {
	private final Table table;

	public LevelListPane(Table table) {
		super(table);
		this.table = table;
	}

	/**
	 * Table.add puts the actor in the current row, and that row continues until the caller starts
	 * a new one on the table.
	 */
	public void addRow(Actor actor) {
		table.add(actor);
	}
}
