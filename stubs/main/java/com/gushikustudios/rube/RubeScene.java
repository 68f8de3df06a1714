// Stand-in for the RUBE scene of the RUBE loader library (com.gushikustudios.rube), which is not
// served on Maven Central: holds only the Box2D world that RubeSceneLoader built.
package com.gushikustudios.rube;

import com.badlogic.gdx.physics.box2d.World;

public class RubeScene {

    private final World world;

    public RubeScene(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
