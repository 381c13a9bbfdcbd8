package com.quanevan.service.apppages.model;

/**
 * A module of the home page: what it does, the shape of its tile, its title and icon.
 */
public class SubassemblyBean {
    public String id;
    public eMainItemActionType moduleActionType;
    public eModuleShapeType moduleShapeType;
    public eSourceType sourceType = eSourceType.system;
    public String title;
    /** The icon, a drawable of the app by name, or an address. */
    public String icon;
    private boolean empty;

    public SubassemblyBean() {
    }

    public SubassemblyBean(eMainItemActionType type) {
        this.moduleActionType = type;
    }

    /** An empty tile of the shape, which keeps a row of a grid full. */
    public static SubassemblyBean createEmptyBean(eModuleShapeType shape) {
        SubassemblyBean bean = new SubassemblyBean();
        bean.moduleShapeType = shape;
        bean.empty = true;
        return bean;
    }

    public boolean isEmptyBean() {
        return empty;
    }

    public eMainItemActionType getModuleActionType() {
        return moduleActionType;
    }

    public eModuleShapeType getModuleShapeType() {
        return moduleShapeType;
    }

    public void setModuleShapeType(eModuleShapeType shape) {
        this.moduleShapeType = shape;
    }

    public String getItemTitle() {
        return title;
    }

    public void setTitleAndIcon(String title, String iconDrawableName) {
        this.title = title;
        this.icon = iconDrawableName;
    }
}
