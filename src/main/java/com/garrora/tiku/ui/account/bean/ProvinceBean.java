/*
 * Models a named item with an id, an optional description and extra text, and shows its name in a
 * picker. The two constructors fill different field sets: one sets stageId, the other sets
 * description and others. Any field a constructor skips stays null until a setter runs.
 */
package com.garrora.tiku.ui.account.bean;

import com.elbevio.core.ui.widget.picker.model.PickerViewItem;

import java.io.Serializable;

public class ProvinceBean implements PickerViewItem,Serializable{

    private String id;
    private String name;
    private String description;
    private String others;
    /**
     * stageId and term are public and have no accessors. Only the three-argument constructor sets
     * stageId, and nothing here assigns term.
     */
    public String stageId;
    public String term;

    public ProvinceBean(String id, String name, String stageId){
        this.id = id;
        this.name = name;
        this.stageId = stageId;
    }

    public ProvinceBean(String id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOthers() {
        return others;
    }

    /**
     * The picker label is the name field, so it follows setName and is null when no name was
     * given.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
