/*
 * A level editor screen: a sliding panel of tool buttons picks what a touch on the board does, and
 * the touches create, stretch, move or delete items. Touch events become world points and run
 * through handleTouch: touch-down calls handleTap and then records pressPoint, drags reshape
 * draggedItem, and touch-up records releasePoint before placing the item into a static list capped
 * at 50. The list and the ball and goal flags are static, so they outlive each screen instance.
 * Each render frame draws the items and steps the panel animation, whose flags also hold off board
 * placement. Preview and save check for a ball and a goal, then serialise the list to an XML
 * string.
 */
package game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Vector;

/**
 * Added to the input multiplexer in show, so the touch callbacks below receive any touch the stage
 * does not consume.
 */
public class LevelEditorScreen extends BaseScreen {
    /**
     * Read from the camera when the instance is built, and used only to stretch the background
     * over the whole view.
     */
    private final float viewWidth = camera.viewportWidth;
    private final float viewHeight = camera.viewportHeight;
    /**
     * Reused by every touch callback, so a touch does not allocate a new vector for unprojecting.
     */
    private final Vector3 touchVector = new Vector3();
    /**
     * Units each button moves per frame. For a viewport 480 wide, the buttons start at x 515 and
     * need 18 frames to reach 335, the first x at or below 340.
     */
    private final float stepSize = 10f;

    private boolean slidingIn;
    /**
     * Starts true, so the panel slides onto the screen during the first frames after the screen
     * opens.
     */
    private boolean slidingOut = true;

    /**
     * Static like items, so they stay in step with the list across editor instances and are reset
     * wherever the list is cleared.
     */
    private static boolean goalPlaced;
    private static boolean ballPlaced;

    /**
     * Shared by every editor instance. handleTap and handleTouch keep it at 50 entries or fewer,
     * and render draws it in insertion order.
     */
    private static final Vector<SpriteHolder> items = new Vector<SpriteHolder>();

    private TextureAtlas atlas;
    private TextureAtlas.AtlasRegion background;

    private Image slideButton;
    private Image selectedButton;

    private Image moveButton;
    private Image startButton;
    private Image targetButton;
    private Image holeButton;
    private Image wallButton;
    private Image clearButton;
    private Image deleteButton;
    private Image saveButton;
    private Image previewButton;

    /**
     * The item being placed, stretched or moved. createItem or a move-mode tap sets it, and a
     * successful touch-up clears it.
     */
    private SpriteHolder draggedItem;
    private boolean moveMode;
    private boolean deleteMode;
    /**
     * The board is the view minus a 15 unit margin on each side, and only touches inside it create
     * or move items.
     */
    private Rectangle boardArea;
    /**
     * Scratch values for the rectangle a wall is stretched over while dragging.
     */
    private float boundsX, boundsY;
    private float boundsWidth, boundsHeight;
    /**
     * pressPoint is set on each touch-down and anchors wall stretching. releasePoint is set on
     * touch-up before placeItem reads it.
     */
    private TouchPoint pressPoint, releasePoint;
    /**
     * Shown at the top of the screen. sizeSprite and the tool buttons overwrite it.
     */
    private String selectedName = "";
    /**
     * True while the panel animates, so the slide button ignores taps. Only the end branches of
     * animateSlide clear it, and it starts true to cover the opening slide.
     */
    private boolean transitioning = true;
    /**
     * True once the panel has finished sliding onto the screen, so the next slide-button tap hides
     * it. False once it has slid off, so the next tap shows it again.
     */
    private boolean reopenAfterSlide = true;

    enum TouchAction {
        TOUCH_DRAGGED, TOUCH_DOWN, TOUCH_UP
    }

    enum ItemType {
        TARGET_HOLE, TEXTURE, HOLE, BALL, RED_TEXTURE
    }

    /**
     * clearLevel runs before the buttons are built, so the list holds its final content when the
     * panel starts sliding in on the first render.
     */
    public LevelEditorScreen(GameApp game, boolean newLevelStart) {
        super(game);
        camera.update();
        reopenAfterSlide = true;
        clearLevel(newLevelStart);
        buildButtons();
    }

    // Moves the button panel one step per frame until it is fully shown or hidden.
    private void animateSlide() {
        if (slidingOut) {
            // All ten buttons move by the same step, so their spacing is kept and the delete
            // button alone decides when to stop. The check comes before the move, so the panel can
            // overshoot 340 by less than one step.
            if (deleteButton.getX() <= 340) {
                slidingOut = false;
                transitioning = false;
                reopenAfterSlide = true;
            } else {
                holeButton.setX(holeButton.getX() - stepSize);
                targetButton.setX(targetButton.getX() - stepSize);
                startButton.setX(startButton.getX() - stepSize);
                wallButton.setX(wallButton.getX() - stepSize);
                deleteButton.setX(deleteButton.getX() - stepSize);
                saveButton.setX(saveButton.getX() - stepSize);
                clearButton.setX(clearButton.getX() - stepSize);
                moveButton.setX(moveButton.getX() - stepSize);
                slideButton.setX(slideButton.getX() - stepSize);
                previewButton.setX(previewButton.getX() - stepSize);
            }
        } else if (slidingIn) {
            // Both flags can be set together, e.g. by a tap while the panel opens. The opening
            // ends first, and the panel hides on the frames after.
            if (deleteButton.getX() >= camera.viewportWidth + 50) {
                slidingIn = false;
                transitioning = false;
                reopenAfterSlide = false;
            } else {
                holeButton.setX(holeButton.getX() + stepSize);
                targetButton.setX(targetButton.getX() + stepSize);
                startButton.setX(startButton.getX() + stepSize);
                wallButton.setX(wallButton.getX() + stepSize);
                deleteButton.setX(deleteButton.getX() + stepSize);
                saveButton.setX(saveButton.getX() + stepSize);
                clearButton.setX(clearButton.getX() + stepSize);
                moveButton.setX(moveButton.getX() + stepSize);
                slideButton.setX(slideButton.getX() + stepSize);
                previewButton.setX(previewButton.getX() + stepSize);
            }
        }
    }

    private void buildButtons() {
        final float w = camera.viewportWidth;
        final float h = camera.viewportHeight;

        // Rectangle of the playable board: origin 15,15 and size view minus 30. For a 480 by 800
        // view that is 450 by 770.
        boardArea = new Rectangle(15, 15, w - 30, h - 30);
        atlas = Assets.assets.get("newdata/levelcreate.atlas", TextureAtlas.class);
        background = atlas.findRegion("bg");

        // The stage is emptied first, so rebuilding leaves no buttons from before on it.
        stage.clear();
        // Tool buttons start just past the right edge and reach view through animateSlide.
        final float offScreenX = camera.viewportWidth + 35;

        slideButton = new Image(atlas.findRegion("slidebg"));
        // The slide handle sits 70 units from the right edge and is centred vertically. It moves
        // with the other buttons, so it stays reachable when the panel is hidden.
        slideButton.setPosition(camera.viewportWidth - 70, (camera.viewportHeight / 2)
                - slideButton.getHeight() / 2);
        slideButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                // Taps during an animation are dropped, because a second toggle mid-slide would
                // set both sliding flags at once.
                if (transitioning) {
                    return;
                }
                // Leaving move or delete mode here means the next board tap falls through to
                // creating the selected item.
                moveMode = false;
                deleteMode = false;
                if (reopenAfterSlide) {
                    transitioning = true;
                    slidingIn = true;
                    reopenAfterSlide = false;
                } else {
                    transitioning = true;
                    slidingOut = true;
                    reopenAfterSlide = true;
                }
            }
        });
        stage.addActor(slideButton);

        startButton = new Image(atlas.findRegion("btn_start"));
        startButton.setPosition(offScreenX, 710);
        startButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                // Each tool button also starts hiding the panel. Move and delete modes are left as
                // they were, so handleTap still checks those first.
                slidingIn = true;
                // The ball is made as soon as its button is tapped and is placed on the next
                // touch-up on the board. If a ball is already placed, createItem returns null and
                // draggedItem keeps its previous value.
                createItem(ItemType.BALL, null);
                selectedButton = startButton;
                selectedName = "Ball";
            }
        });
        stage.addActor(startButton);

        holeButton = new Image(atlas.findRegion("btn_hole"));
        holeButton.setPosition(offScreenX, 630);
        holeButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                slidingIn = true;
                createItem(ItemType.HOLE, null);
                selectedButton = holeButton;
                selectedName = "Hole";
            }
        });
        stage.addActor(holeButton);

        targetButton = new Image(atlas.findRegion("btn_target"));
        targetButton.setPosition(offScreenX, 550);
        targetButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                slidingIn = true;
                createItem(ItemType.TARGET_HOLE, null);
                selectedButton = targetButton;
                selectedName = "Target";
            }
        });
        stage.addActor(targetButton);

        wallButton = new Image(atlas.findRegion("btn_wall"));
        wallButton.setPosition(offScreenX, 470);
        wallButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                // No item is made here. A wall is created on each board tap in handleTap, at the
                // touch point.
                slidingIn = true;
                selectedButton = wallButton;
                selectedName = "Wall";
            }
        });
        stage.addActor(wallButton);

        clearButton = new Image(atlas.findRegion("btn_clear"));
        clearButton.setPosition(offScreenX, 220);
        clearButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                moveMode = false;
                deleteMode = false;
                slidingIn = true;
                selectedName = "Clear";

                // The list and both flags are reset only if the user confirms. Cancel leaves the
                // level untouched.
                GameContext.getInstance().getDialogProvider().showConfirmDialog(new ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        items.clear();
                        goalPlaced = false;
                        ballPlaced = false;
                    }
                }, "", "Do you really want to clear?", "YES", "No");
            }
        });
        stage.addActor(clearButton);

        deleteButton = new Image(atlas.findRegion("btn_delete"));
        deleteButton.setPosition(offScreenX, 140);
        deleteButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                moveMode = false;
                deleteMode = true;
                slidingIn = true;
                selectedName = "Delete";
            }
        });
        stage.addActor(deleteButton);

        moveButton = new Image(atlas.findRegion("btn_move"));
        moveButton.setPosition(offScreenX, 390);
        moveButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                moveMode = true;
                deleteMode = false;
                slidingIn = true;
                selectedName = "Move";
            }
        });
        stage.addActor(moveButton);

        previewButton = new Image(atlas.findRegion("btn_preview"));
        previewButton.setPosition(offScreenX, 300);
        previewButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                moveMode = false;
                deleteMode = false;
                slidingIn = true;
                selectedName = "Preview";

                // canPreview shows its own message on Android when the level lacks items, a goal
                // or a ball. Otherwise the current items are handed to the preview as XML.
                if (canPreview()) {
                    LevelIds.setCurrentId(0);
                    game.setScreen(new LevelPreviewScreen(game, buildLevelXml()));
                }
            }
        });
        stage.addActor(previewButton);

        saveButton = new Image(atlas.findRegion("btn_save"));
        saveButton.setPosition(offScreenX, 60);
        saveButton.addListener(new TapListener() {
            @Override
            public void onTriggered() {
                if (canPreview()) {
                    // Saving is wired only on Android, and only after canPreview passes. It hands
                    // the XML to the name dialog.
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        final LevelNameDialog levelNameDialog = new LevelNameDialog(game, false);
                        levelNameDialog.showNameDialog(buildLevelXml());
                    }
                }
            }
        });
        stage.addActor(saveButton);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        // The stage is added first, so a tap on a button is consumed there and does not also reach
        // touchDown on this screen.
        final InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Background first, then labels and items, and the stage last, so the buttons draw over
        // the board.
        batch.draw(background, 0, 0, viewWidth, viewHeight);
        game.font.draw(batch, "Selected  " + selectedName, 160, 795);
        // The counter shows the list size against the cap of 50 that handleTap and handleTouch
        // enforce.
        game.font.draw(batch, "Limit  " + items.size() + "/50", 160, 15);
        if (!items.isEmpty()) {
            for (SpriteHolder item : items) {
                item.getSprite().draw(batch);
            }
        }
        batch.end();
        stage.act(dt);
        stage.draw();
        // The panel moves one step per rendered frame, so its speed depends on the frame rate.
        animateSlide();
    }

    @Override
    public void dispose() {
    }

    private void handleTouch(TouchAction action, TouchPoint point) {
        switch (action) {
            case TOUCH_DRAGGED: {
                // Drags outside the board are ignored. Drags while slidingIn is set, which
                // handleTap sets on board taps and animateSlide clears once the panel is off
                // screen, do nothing either.
                if (boardArea.contains(point.x, point.y)) {
                    if (!slidingIn) {
                        if (draggedItem != null) {
                            placeItem(point, moveMode, false);
                        }
                    }
                }
                break;
            }
            case TOUCH_DOWN: {
                // handleTap runs before pressPoint is updated. It does not read pressPoint, and
                // later drags read the new value.
                handleTap(point);
                pressPoint = point;
                break;
            }
            case TOUCH_UP: {
                // Stored before placeItem is called, because the wall branch with setScale
                // computes the midpoint of pressPoint and releasePoint.
                releasePoint = point;
                if (containsPoint(point, boardArea)) {
                    // Releases during either animation do nothing, and draggedItem stays pending
                    // for a later release.
                    if (!slidingIn && !slidingOut) {
                        if (draggedItem != null) {
                            // An item already in the list is placed even at the limit.
                            if (items.size() < 50 || items.contains(draggedItem)) {
                                placeItem(point, moveMode, true);
                                // A wall is already in the list from handleTap, and a moved item
                                // is too, so only new balls, holes and targets are added here. The
                                // flags are set only when the add succeeds.
                                if (!items.contains(draggedItem)) {
                                    if (items.add(draggedItem)) {
                                        if (draggedItem.getType() == ItemType.TARGET_HOLE) {
                                            goalPlaced = true;
                                        }
                                        if (draggedItem.getType() == ItemType.BALL) {
                                            ballPlaced = true;
                                        }
                                    }
                                }
                                // Clearing it ends the placement, so later drags do nothing until
                                // a tap picks or creates another item.
                                draggedItem = null;
                            } else {
                                GameContext.getInstance().getController().showMessage("Limit exceeded.");
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    // Walls are stretched between the press point and the current point unless they are being moved.
    private void placeItem(TouchPoint point, boolean clicked, boolean setScale) {
        // Nothing moves while the panel is sliding onto the screen.
        if (slidingOut) {
            return;
        }
        final Sprite sprite = draggedItem.getSprite();
        float drawX, drawY;
        // Both wall types share the same logic. In move mode (clicked) a wall is re-centred on the
        // point at its current size instead of being stretched.
        if (draggedItem.getType() == ItemType.TEXTURE) {
            if (clicked) {
                drawX = point.x - sprite.getWidth() / 2;
                drawY = point.y - sprite.getHeight() / 2;
                draggedItem.setScale(point.x, point.y);
                draggedItem.getSprite().setX(drawX);
                draggedItem.getSprite().setY(drawY);
            } else {
                // The rectangle is normalised so its width and height are never negative. Press
                // 100,200 dragged to 60,260 gives x 60, width 40, y 200 and height 60.
                boundsX = point.x - pressPoint.x;
                boundsY = point.y - pressPoint.y;
                if (point.x - pressPoint.x > 0) {
                    boundsX = pressPoint.x;
                    boundsWidth = point.x - pressPoint.x;
                } else {
                    boundsX = point.x;
                    boundsWidth = pressPoint.x - point.x;
                }
                if (point.y - pressPoint.y > 0) {
                    boundsY = pressPoint.y;
                    boundsHeight = point.y - pressPoint.y;
                } else {
                    boundsY = point.y;
                    boundsHeight = pressPoint.y - point.y;
                }
                sprite.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);

                // On release, the centre of the press-to-release rectangle is passed on. Press
                // 100,200 and release 60,260 give 80,230.
                if (setScale) {
                    boundsX = releasePoint.x - pressPoint.x;
                    boundsY = releasePoint.y - pressPoint.y;
                    if (releasePoint.x - pressPoint.x > 0) {
                        boundsX = (pressPoint.x + ((releasePoint.x - pressPoint.x) / 2));
                    } else {
                        boundsX = (releasePoint.x + ((pressPoint.x - releasePoint.x) / 2));
                    }
                    if (releasePoint.y - pressPoint.y > 0) {
                        boundsY = (pressPoint.y + (releasePoint.y - pressPoint.y) / 2);
                    } else {
                        boundsY = (releasePoint.y + ((pressPoint.y - releasePoint.y) / 2));
                    }
                    draggedItem.setScale(boundsX, boundsY);
                }
            }
        } else if (draggedItem.getType() == ItemType.RED_TEXTURE) {
            if (clicked) {
                drawX = point.x - sprite.getWidth() / 2;
                drawY = point.y - sprite.getHeight() / 2;
                draggedItem.setScale(point.x, point.y);
                draggedItem.getSprite().setX(drawX);
                draggedItem.getSprite().setY(drawY);
            } else {
                boundsX = point.x - pressPoint.x;
                boundsY = point.y - pressPoint.y;
                if (point.x - pressPoint.x > 0) {
                    boundsX = pressPoint.x;
                    boundsWidth = point.x - pressPoint.x;
                } else {
                    boundsX = point.x;
                    boundsWidth = pressPoint.x - point.x;
                }
                if (point.y - pressPoint.y > 0) {
                    boundsY = pressPoint.y;
                    boundsHeight = point.y - pressPoint.y;
                } else {
                    boundsY = point.y;
                    boundsHeight = pressPoint.y - point.y;
                }
                sprite.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);

                if (setScale) {
                    boundsX = releasePoint.x - pressPoint.x;
                    boundsY = releasePoint.y - pressPoint.y;
                    if (releasePoint.x - pressPoint.x > 0) {
                        boundsX = (pressPoint.x + ((releasePoint.x - pressPoint.x) / 2));
                    } else {
                        boundsX = (releasePoint.x + ((pressPoint.x - releasePoint.x) / 2));
                    }
                    if (releasePoint.y - pressPoint.y > 0) {
                        boundsY = (pressPoint.y + (releasePoint.y - pressPoint.y) / 2);
                    } else {
                        boundsY = (releasePoint.y + ((pressPoint.y - releasePoint.y) / 2));
                    }
                    draggedItem.setScale(boundsX, boundsY);
                }
            }
        } else {
            // Balls, holes and targets keep their size and are centred on the touch point. Their
            // centre is passed to setScale, as in the wall branches.
            drawX = point.x - sprite.getWidth() / 2;
            drawY = point.y - sprite.getHeight() / 2;
            draggedItem.setScale(point.x, point.y);
            draggedItem.getSprite().setX(drawX);
            draggedItem.getSprite().setY(drawY);
        }
    }

    /**
     * Builds a sized sprite for the type and stores it in draggedItem, returning the same holder.
     * It returns null only for a ball when one is already placed, and then draggedItem is left as
     * it was.
     */
    private SpriteHolder createItem(ItemType itemType, TouchPoint point) {
        switch (itemType) {
            case TEXTURE: {
                final Sprite sprite = new Sprite(atlas.findRegion("wall"));
                sizeSprite(sprite, itemType);
                draggedItem = new SpriteHolder(sprite, ItemType.TEXTURE);
                // Both wall types need a non-null point. Its x and y become the lower-left corner,
                // which is also the press point the drag stretches from.
                draggedItem.getSprite().setX(point.x);
                draggedItem.getSprite().setY(point.y);
                return draggedItem;
            }
            case RED_TEXTURE: {
                // Red walls use a 32 by 32 texture of one dark red colour, created from the pixmap
                // here. sizeSprite then resizes the sprite.
                final Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
                pixmap.setColor(0.38f, 0.02f, 0.02f, 1);
                pixmap.fill();

                final Sprite sprite = new Sprite(new Texture(pixmap));
                sizeSprite(sprite, itemType);
                draggedItem = new SpriteHolder(sprite, ItemType.RED_TEXTURE);
                draggedItem.getSprite().setX(point.x);
                draggedItem.getSprite().setY(point.y);
                return draggedItem;
            }
            case BALL: {
                // At most one ball: ballPlaced is set when a ball is added on release and cleared
                // when it is deleted or the level is cleared.
                if (!ballPlaced) {
                    final Sprite sprite = new Sprite(atlas.findRegion("ball"));
                    sizeSprite(sprite, itemType);
                    draggedItem = new SpriteHolder(sprite, ItemType.BALL);
                    return draggedItem;
                }
                return null;
            }
            case TARGET_HOLE: {
                final Sprite sprite = new Sprite(atlas.findRegion("chckpt"));
                sizeSprite(sprite, itemType);
                draggedItem = new SpriteHolder(sprite, ItemType.TARGET_HOLE);
                return draggedItem;
            }
            case HOLE: {
                final Sprite sprite = new Sprite(atlas.findRegion("hole"));
                sizeSprite(sprite, itemType);
                draggedItem = new SpriteHolder(sprite, ItemType.HOLE);
                return draggedItem;
            }
        }
        return null;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        touchVector.set(screenX, screenY, 0);
        // Converts screen pixels, whose y grows downward, into the camera's world units. The board
        // rectangle and the sprites use those units.
        camera.unproject(touchVector);
        handleTouch(TouchAction.TOUCH_DOWN, new TouchPoint(touchVector.x, touchVector.y));
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touchVector.set(screenX, screenY, 0);
        camera.unproject(touchVector);
        handleTouch(TouchAction.TOUCH_UP, new TouchPoint(touchVector.x, touchVector.y));
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        touchVector.set(screenX, screenY, 0);
        camera.unproject(touchVector);
        handleTouch(TouchAction.TOUCH_DRAGGED, new TouchPoint(touchVector.x, touchVector.y));
        return true;
    }

    @Override
    public void onBack() {
        confirmExit();
    }

    private void confirmExit() {
        GameContext.getInstance().getDialogProvider().showConfirmDialog(new ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // The screen switch is posted to run on the render thread at the next frame, not
                // inside the dialog callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new LevelSelectScreen(game));
                    }
                });
            }
        }, "", "Are you sure?", "Yes", "No");
    }

    private void handleTap(TouchPoint point) {
        // Taps outside the board do nothing here, so the margin never creates or selects items.
        if (containsPoint(point, boardArea)) {
            if (moveMode) {
                slidingIn = true;
                // The first item in insertion order whose bounds hold the point is picked, so
                // among overlapping items the earliest placed one moves. A miss leaves draggedItem
                // unchanged.
                for (SpriteHolder item : items) {
                    final Rectangle boundingRectangle = item.getSprite().getBoundingRectangle();
                    if (boundingRectangle.contains(point.x, point.y)) {
                        draggedItem = item;
                        break;
                    }
                }
                return;
            }

            if (deleteMode && !moveMode) {
                slidingIn = true;
                for (SpriteHolder item : items) {
                    final Rectangle boundingRectangle = item.getSprite().getBoundingRectangle();
                    if (boundingRectangle.contains(point.x, point.y)) {
                        if (item.getType() == ItemType.BALL) {
                            ballPlaced = false;
                        }
                        if (item.getType() == ItemType.TARGET_HOLE) {
                            goalPlaced = false;
                        }
                        // The loop breaks right after the removal. Calling the iterator again
                        // after changing a Vector throws ConcurrentModificationException.
                        items.remove(item);
                        break;
                    }
                }
                return;
            }

            // The ball is made by its button, not by board taps, so with the start button selected
            // a tap creates nothing. With no button selected yet, nothing matches below.
            if (selectedButton != startButton && !moveMode) {
                if (items.size() < 50) {
                    slidingIn = true;
                    if (selectedButton == wallButton) {
                        // A wall goes into the list at once, on touch-down, so it is drawn while
                        // it is stretched. The size check above therefore also covers walls, and
                        // touch-up sees it as already listed.
                        createItem(ItemType.TEXTURE, point);
                        items.add(draggedItem);
                    } else if (selectedButton == targetButton) {
                        // Holes and targets only become draggedItem here. handleTouch adds them on
                        // release if the limit still allows.
                        createItem(ItemType.TARGET_HOLE, null);
                    } else if (selectedButton == holeButton) {
                        createItem(ItemType.HOLE, null);
                    }
                }
            }
        }
    }

    private boolean containsPoint(TouchPoint point, Rectangle rectangle) {
        return rectangle.contains(point.x, point.y);
    }

    private void sizeSprite(final Sprite sprite, ItemType itemType) {
        float size = 0;
        // A view no more than 500 units in both directions counts as small and gets smaller balls,
        // holes and targets. Walls stay 42 at either size.
        final boolean phone = camera.viewportWidth <= 500 && camera.viewportHeight <= 500;
        switch (itemType) {
            case TEXTURE: {
                size = 42;
                selectedName = "Wall";
                break;
            }
            case RED_TEXTURE: {
                size = 42;
                selectedName = "Wall";
                break;
            }
            case BALL: {
                size = phone ? 30 : 38;
                selectedName = "Ball";
                break;
            }
            case TARGET_HOLE: {
                size = phone ? 34 : 42;
                selectedName = "Target";
                break;
            }
            case HOLE: {
                size = phone ? 34 : 42;
                selectedName = "Hole";
                break;
            }
        }
        // The sprite is square, so a 42 unit wall covers 42 by 42 until a drag gives it new
        // bounds.
        sprite.setSize(size, size);
        sprite.getBoundingRectangle().set(0, 0, size, size);
    }

    private boolean canPreview() {
        // goalPlaced is rescanned from the list here, but this scan only ever sets it to true.
        for (SpriteHolder item : items) {
            if (item.getType() == ItemType.TARGET_HOLE) {
                goalPlaced = true;
                break;
            }
        }
        final Application.ApplicationType type = Gdx.app.getType();
        final GameController controller = GameContext.getInstance().getController();
        // Checks run in order: empty list, then no goal, then no ball. The first failure returns
        // false, and its message shows only on Android.
        if (items.isEmpty()) {
            if (type == Application.ApplicationType.Android) {
                controller.showMessage("First design level");
            }
            return false;
        } else if (!goalPlaced) {
            if (type == Application.ApplicationType.Android) {
                controller.showMessage("Please add Goal first");
            }
            return false;
        } else if (!ballPlaced) {
            if (type == Application.ApplicationType.Android) {
                controller.showMessage("Please  add Ball first");
            }
            return false;
        }
        return true;
    }

    private String buildLevelXml() {
        // Each section collects one type in list order. An instance holds its x,y, and walls also
        // hold their scaled width and height.
        String ball = "<ball>";
        for (SpriteHolder item : items) {
            if (item.getType() == ItemType.BALL) {
                ball += "<instance position=\"" + item.getX() + "," + item.getY() + "\" />";
            }
        }
        ball += "</ball>";

        String goal = "<goal>";
        for (SpriteHolder item : items) {
            if (item.getType() == ItemType.TARGET_HOLE) {
                goal += "<instance position=\"" + item.getX() + "," + item.getY() + "\" />";
            }
        }
        goal += "</goal>";

        String hole = "<hole>";
        for (SpriteHolder item : items) {
            if (item.getType() == ItemType.HOLE) {
                hole += "<instance position=\"" + item.getX() + "," + item.getY() + "\" />";
            }
        }
        hole += "</hole>";

        String wall = "<wall>";
        for (SpriteHolder item : items) {
            if (item.getType() == ItemType.TEXTURE) {
                wall +=
                        "<instance position=\""
                                + item.getX()
                                + ","
                                + item.getY()
                                + "\""
                                + " dimensions=\""
                                + item.getScaledWidth()
                                + ","
                                + item.getScaledHeight()
                                + "\" />";
            }
        }
        wall += "</wall>";

        String redWall = "<redwall>";
        for (SpriteHolder item : items) {
            if (item.getType() == ItemType.RED_TEXTURE) {
                redWall +=
                        "<instance position=\""
                                + item.getX()
                                + ","
                                + item.getY()
                                + "\""
                                + " dimensions=\""
                                + item.getScaledWidth()
                                + ","
                                + item.getScaledHeight()
                                + "\" />";
            }
        }
        redWall += "</redwall>";
        // Sections always appear in the order ball, goal, hole, wall, redwall. A type with no
        // items still yields an empty pair, such as <hole></hole>.
        return "<xml>" + ball + goal + hole + wall + redWall + "</xml>";
    }

    private void clearLevel(boolean newLevelStart) {
        // The list is cleared only for a new level. Otherwise the static items from an earlier
        // editor instance are kept and shown again.
        if (!items.isEmpty() && newLevelStart) {
            items.clear();
            goalPlaced = false;
            ballPlaced = false;
        }
    }
}
