package com.mirabex.tunekast3.verticalui;

/**
 * What a cell shows: its local id (see BlockFactory.getLocalId) and the data of its block.
 */
public class VerticalItemData {
    private final int localId;
    private final Object blockData;

    public VerticalItemData(int localId, Object blockData) {
        this.localId = localId;
        this.blockData = blockData;
    }

    public int getType() {
        return localId;
    }

    public Object getData() {
        return blockData;
    }
}
