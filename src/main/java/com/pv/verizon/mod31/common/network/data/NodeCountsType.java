/*
 * Pairs a count type with its total, both kept as text and null until set; toString renders them
 * on one line.
 */
package com.pv.verizon.mod31.common.network.data;

public class NodeCountsType
{
    private String nodeCountsTotal = null;
    private String nodeCountsType = null;

    public NodeCountsType() {
    }

    public String getNodeCountsTotal() {
        return nodeCountsTotal;
    }

    public String getNodeCountsType() {
        return nodeCountsType;
    }

    public void setNodeCountsTotal(String total) {
        nodeCountsTotal = total;
    }

    public void setNodeCountsType(String type) {
        nodeCountsType = type;
    }

    /**
     * Second spelling of setNodeCountsType; both write the same field, so either call sets the
     * type.
     */
    public void setNodeCountstype(String type) {
        nodeCountsType = type;
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer("NodeCountsType ");

        // With type "A" and total "5", the output is "NodeCountsType A, nodeCountsTotal=5"
        // followed by a newline.
        b.append(nodeCountsType).append(", nodeCountsTotal=").append(nodeCountsTotal).append('\n');
        return b.toString();
    }
}
