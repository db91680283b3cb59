/*
 * Pairs an artwork byte array with its MIME string; the setter keeps the caller's array reference,
 * and the getter hands back that same array.
 */
package com.pv.verizon.mod31.common.network.data;

public class NodeArtwork
{
    private byte[]  nodeArtwork     = null;
    private String nodeArtworkMIME = null;

    public byte[] getNodeArtwork() {
        return nodeArtwork;
    }

    public String getNodeArtworkMIME() {
        return nodeArtworkMIME;
    }

    public void setNodeArtwork(byte[] artwork) {
        nodeArtwork = artwork;
    }

    public void setNodeArtworkMIME(String mime) {
        nodeArtworkMIME = mime;
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();

        // Only the MIME string is written, so the artwork bytes never appear in log output.
        b.append("NodeArtwork: nodeArtworkMIME=").append(nodeArtworkMIME).append('\n');
        return b.toString();
    }
}
