/*
 * Holds the app configuration response that Gson parses: menus, client configs, general configs,
 * resource profiles, display languages, content languages and networks. Each list starts null and
 * stays null when its key is missing from the JSON, so callers must check before iterating.
 * setMenus replaces the menu list reference, so code can swap in its own menus after parsing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.user.ClientConfigs;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.DisplayLanguage;

import java.util.List;

public class Configuration {

  @Expose
  @SerializedName("menus")
   private List<Menu> menus = null;

  @Expose
  @SerializedName("clientConfigs")
   private ClientConfigs clientConfigs;

  @Expose
  @SerializedName("configs")
   private Configs configs;

  @Expose
  @SerializedName("resourceProfiles")
   private List<ResourceProfile> resourceProfiles = null;

  @Expose
  @SerializedName("displayLanguages")
   private List<DisplayLanguage> displayLanguages = null;

  @Expose
  @SerializedName("contentLanguages")
   private List<ContentLanguage> contentLanguages = null;

  @Expose
  @SerializedName("networks")
   private List<Networks> networks = null;


   public Configs getConfigs() {
      return this.configs;
   }

  public List<ContentLanguage> getContentLanguages() {
    return this.contentLanguages;
  }

  public List<Menu> getMenus() {
      return this.menus;
  }

  public List<Networks> getNetworks() {
    return this.networks;
  }

  /**
   * Despite the singular name, returns the whole resourceProfiles list, which is null when the
   * JSON lacks it.
   */
  public List<ResourceProfile> getResourceProfile() {
      return this.resourceProfiles;
  }

  public void setMenus(List<Menu> menuList) {
      this.menus = menuList;
  }
}
