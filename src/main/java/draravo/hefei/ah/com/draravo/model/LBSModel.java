/*
 * One row of the city list. The type chooses which row kind it is, and object carries that row's
 * data untyped. Name and py are fixed at construction; type and object can be changed later.
 */
package draravo.hefei.ah.com.draravo.model;

/**
 * 城市列表的一行：0 当前城市，1 历史，2 热门，3 城市
 */
public class LBSModel {
    private int type;
    /**
     * Untyped payload; the reader has to cast it according to type.
     */
    private Object object;
    private String name;
    private String py;

    public LBSModel(int type, Object object, String name, String py) {
        this.type = type;
        this.object = object;
        this.name = name;
        this.py = py;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getName() {
        return name;
    }

    public String getPy() {
        return py;
    }
}
