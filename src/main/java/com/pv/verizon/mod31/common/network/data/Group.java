/*
 * Holds a group name, a DataList kept as nodeDisplayList and a total count, each set and read
 * through plain accessors and all null until set. toString prints the three values between ==Begin
 * group and ==End Group lines.
 */
package com.pv.verizon.mod31.common.network.data;

public class Group
{
    private String  groupName       = null;
    private DataList nodeDisplayList = null;
    /**
     * The total is text, not a number, and nothing here ties it to the list's size.
     */
    private String  groupTotalCount = null;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupTotalCount() {
        return groupTotalCount;
    }

    public DataList getNodeDisplayList() {
        return nodeDisplayList;
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    public void setGroupTotalCount(String groupTotalCount) {
        this.groupTotalCount = groupTotalCount;
    }

    public void setNodeDisplayList(DataList displayList) {
        nodeDisplayList = displayList;
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer("==Begin group:\n");

        b.append("groupName=").append(groupName).append('\n');
        b.append("nodeDisplay=").append(nodeDisplayList).append('\n');
        b.append("groupTotalCount=").append(groupTotalCount).append('\n');

        b.append("==End Group\n");
        return b.toString();
    }
}
