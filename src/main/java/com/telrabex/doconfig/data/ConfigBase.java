/*
 * Declares the serializable contract for one update-prompt configuration: whether a newer version
 * exists, resident and constraint flags, a config code, a strategy ID, and display count and
 * frequency limits, where 0 disables a limit.
 */
package com.telrabex.doconfig.data;

import java.io.Serializable;

/**
 * 版本配置信息
 */
public abstract class ConfigBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 是否存在新版本
     */
    public abstract boolean isUpdate();

    /**
     * 是否常驻
     */
    public abstract int isResident();

    /**
     * 是否限制弹窗次数
     */
    public abstract int isConstraint();

    /**
     * 对应唯一标志
     */
    public abstract String getConfigCode();

    /**
     * 展示次数限制 0不管
     */
    public abstract int getShowCountLimit();

    /**
     * 展示频率限制 0 不管
     */
    public abstract int getShowFrequencyLimit();

    /**
     * 获取的stratedyID
     */
    public abstract String getStrategyID();
}
