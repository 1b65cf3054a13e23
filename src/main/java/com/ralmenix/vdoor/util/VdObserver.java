package com.ralmenix.vdoor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class VdObserver extends Observable {

    private Map<Object, Integer> typeFilter = new HashMap<>();

    /**
     * 通过类型更新
     * @param type
     * @param values
     */
    public void notifyChangeData(int type, Object values) {
        if (values == null) {
            return;
        }
        // The type is kept while the observers are told, so getType in their update gives the
        // type of this notification.
        typeFilter.put(values, type);

        setChanged();
        notifyObservers(values);
        typeFilter.remove(values);
    }

    /**
     * 获取更新的类型
     * @param values
     * @return
     */
    public int getType(Object values) {
        // Unboxing throws NullPointerException for values not being notified now.
        return typeFilter.get(values);
    }

    /**
     * 清理观察者
     */
    public void clearObservers() {
        deleteObservers();
        typeFilter.clear();
    }
}
