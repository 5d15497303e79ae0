/*
 * Value object for one update configuration: private fields read through the ConfigBase getters it
 * overrides. It has no setters, so the fields can only be filled by reflection-based reading, such
 * as the Gson read its class comment names.
 */
package com.telrabex.doconfig.data;

/**
 * 服务器返回的版本配置，由 Gson 按字段名从 data 对象读出
 */
public class ConfigBean extends ConfigBase {

    private static final long serialVersionUID = 1L;

    private boolean isUpdate;
    /**
     * isResident and isConstraint are ints, not booleans; the tests write them as 1 and 0.
     */
    private int isResident;
    private int isConstraint;
    private String configCode;
    private int showCountLimit;
    private int showFrequencyLimit;
    private String strategyID;

    @Override
    public boolean isUpdate() {
        return isUpdate;
    }

    @Override
    public int isResident() {
        return isResident;
    }

    @Override
    public int isConstraint() {
        return isConstraint;
    }

    @Override
    public String getConfigCode() {
        return configCode;
    }

    @Override
    public int getShowCountLimit() {
        return showCountLimit;
    }

    @Override
    public int getShowFrequencyLimit() {
        return showFrequencyLimit;
    }

    @Override
    public String getStrategyID() {
        return strategyID;
    }
}
