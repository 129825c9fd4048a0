// Stand-in of the platform's data entity: a bill known by its primary key.
package kd.bos.dataentity.entity;

public class DynamicObject {
    private final Object pkValue;

    public DynamicObject(Object pkValue) {
        this.pkValue = pkValue;
    }

    public Object getPkValue() {
        return pkValue;
    }
}
