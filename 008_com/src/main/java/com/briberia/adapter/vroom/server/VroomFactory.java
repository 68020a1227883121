package com.briberia.adapter.vroom.server;

/**
 * Hands out the frame server of this JVM.
 */
public final class VroomFactory {
    private static final VroomFactory INSTANCE = new VroomFactory();

    private VroomFactory() {
    }

    public static VroomFactory getInstance() {
        return INSTANCE;
    }

    public VroomServer getVroomManager() {
        return VroomServer.getInstance();
    }
}
