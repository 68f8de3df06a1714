/*
 * Prompts the player for a name for a saved custom level through the platform input dialog, with
 * "MY LEVEL_n" as the default. Confirming uppercases the name, rejects names already in the store,
 * saves the name against the given file and opens level select. Cancelling in edit mode returns to
 * the editor.
 */
package game;

import com.badlogic.gdx.Gdx;

public class LevelNameDialog {

	 private GameApp game;
	 private final MyLevelStore progress;
	 
	 private boolean editMode;
	
	
	 
	  public LevelNameDialog(GameApp game,boolean edit) {
		  this.game=game;
		  this.editMode=edit;
		  progress=GameContext.getInstance().getLevelStore();
	  }

	  protected  void showNameDialog(final String filename){
		 
		  
		  // With 2 levels already stored, the default becomes "MY LEVEL_3".
		  final String defaultname="MY LEVEL_" + (progress.count()+1);
		  
		  GameContext.getInstance().getDialogProvider().showInputDialog(new InputListener()
		  {
              private String name;
              @Override
              public void onMessage(String message) {
				// Null or empty input falls back to the default name.
				if(message == null || message.equalsIgnoreCase("")) 
					this.name = defaultname;
				else
				  this.name = message;
             }

               @Override
               public void onCancel(){
                  
				  if(editMode)
				  {
                              // postRunnable moves the screen change onto the rendering thread.
                              Gdx.app.postRunnable(new Runnable(){
                                  public void run(){
                                      game.setScreen(new LevelEditorScreen(game,false));
                                  }
                              });
				  }
             
			}

				@Override
				public void onAction() {
					// onAction reads the name set by onMessage, so onMessage must run first. The
					// lookup is skipped when the store is empty.
					if (progress.count() > 0 ) { //check whether player have some mylevels or not
						if(progress.hasLevel(this.name.toUpperCase())) { //check this new level is not existing
							GameContext.getInstance().getController().showMessage("Level name already exist");
							return;
						}
					}
					
					saveLevelName(this.name.toUpperCase(),filename);
					
					Gdx.app.postRunnable(new Runnable(){
						public void run(){
							game.setScreen(new LevelSelectScreen(game));
						}
					});
					
				}
		  	  }, true, defaultname, "Enter level name","Enter level name", "Save", "Edit");
		  	 
	 }
	
	 private void saveLevelName(String name,String filename)
	 {
		 progress.saveLevel(filename,name);
	 }
}
