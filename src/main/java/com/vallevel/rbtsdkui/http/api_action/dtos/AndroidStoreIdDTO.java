/*
 * Holds the store identifiers that Gson parses from the android object of the discovery response,
 * each under its own JSON key, with plain getters, setters and a logging toString. No field is
 * checked here: StoreIdDTO.isValid only tests that this object exists, so any of these ids may
 * still be null when read.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AndroidStoreIdDTO {

    /**
     * Each JSON key maps to exactly one field; the five keys besides id are variants read and
     * written independently of it and of each other.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("id_vodafonemovies")
    private String idVodafonemovies;

    @Expose
    @SerializedName("id_idea")
    private String idIdea;

    @Expose
    @SerializedName("id_ideamovies")
    private String idIdeamovies;

    @Expose
    @SerializedName("id_vodafonemovies_app")
    private String idVodafoneMoviesApp;

    @Expose
    @SerializedName("id_ideamovies_app")
    private String idIdeaMoviesApp;

    @Override
    public String toString() {
        // Builds a multi-line dump made of the class name, the identity hash in hex, then one
        // label=value line per field, with <null> for absent values. Every entry, the last
        // included, ends in a comma before the closing bracket. The labels for the two app ids
        // spell "movies" in lower case while the fields use "Movies", so search logs by label, not
        // by field name.
        return "AndroidStoreIdDTO@" +
                Integer.toHexString(System.identityHashCode(this)) +
                "[" +
                "\n" +
                "id" +
                '=' +
                (id == null ? "<null>" : id) +
                ',' +
                "\n" +
                "idVodafonemovies" +
                '=' +
                (idVodafonemovies == null ? "<null>" : idVodafonemovies) +
                ',' +
                "\n" +
                "idIdea" +
                '=' +
                (idIdea == null ? "<null>" : idIdea) +
                ',' +
                "\n" +
                "idIdeamovies" +
                '=' +
                (idIdeamovies == null ? "<null>" : idIdeamovies) +
                ',' +
                "\n" +
                "idVodafonemoviesApp" +
                '=' +
                (idVodafoneMoviesApp == null ? "<null>" : idVodafoneMoviesApp) +
                ',' +
                "\n" +
                "idIdeamoviesApp" +
                '=' +
                (idIdeaMoviesApp == null ? "<null>" : idIdeaMoviesApp) +
                ',' +
                "\n" +
                (']');
    }

    public String getId() {
        return id;
    }

    public String getIdIdea() {
        return idIdea;
    }

    public String getIdIdeaMoviesApp() {
        return idIdeaMoviesApp;
    }

    public String getIdIdeamovies() {
        return idIdeamovies;
    }

    public String getIdVodafoneMoviesApp() {
        return idVodafoneMoviesApp;
    }

    public String getIdVodafonemovies() {
        return idVodafonemovies;
    }


    /**
     * Setters let code build or adjust an instance by hand; Gson's default reflective parsing
     * writes the fields directly and does not call them.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIdIdea(String idIdea) {
        this.idIdea = idIdea;
    }

    public void setIdIdeaMoviesApp(String idIdeaMoviesApp) {
        this.idIdeaMoviesApp = idIdeaMoviesApp;
    }

    public void setIdIdeamovies(String idIdeamovies) {
        this.idIdeamovies = idIdeamovies;
    }

    public void setIdVodafoneMoviesApp(String idVodafoneMoviesApp) {
        this.idVodafoneMoviesApp = idVodafoneMoviesApp;
    }

    public void setIdVodafonemovies(String idVodafonemovies) {
        this.idVodafonemovies = idVodafonemovies;
    }
}
