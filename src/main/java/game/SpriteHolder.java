/*
 * Pairs a sprite with its editor item type, and scales both its size and a stored position by
 * fixed width and height factors.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * 精灵容器类
 *
 */
public class SpriteHolder {
    // 显示的精灵
    private Sprite sprite;
    private LevelEditorScreen.ItemType type;
    // x
    private float x;
    // y
    private float y;

    public SpriteHolder(Sprite sprite, LevelEditorScreen.ItemType type) {
        this.sprite = sprite;
        this.type = type;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public LevelEditorScreen.ItemType getType() {
        return type;
    }

    /**
     * @return 精灵宽
     */
    public float getScaledWidth() {
        // For example, a 96-pixel-wide sprite gives 96 × 0.0020833334 ≈ 0.2.
        return widthFactor() * sprite.getWidth();
    }

    /**
     * @return 精灵高
     */
    public float getScaledHeight() {
        // For example, an 80-pixel-high sprite gives 80 × 0.00125 = 0.1.
        return heightFactor() * sprite.getHeight();
    }

    /**
     * 按宽高因子换算并保存坐标
     *
     * @param scaleX 横向数值
     * @param scaleY 纵向数值
     */
    public void setScale(float scaleX, float scaleY) {
        // These are stored coordinates, not the sprite's own scale, and getX/getY return them;
        // setScale(240, 400) stores x ≈ 0.5 and y = 0.5.
        x = widthFactor() * scaleX;
        y = heightFactor() * scaleY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * @return 宽因子
     */
    private float widthFactor() {
        return 0.0020833334f;
    }

    /**
     * @return 高因子
     */
    private float heightFactor() {
        return 0.00125f;
    }
}
