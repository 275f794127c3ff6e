/*
 * Holds nine boolean flags read by Gson from a JSON object under the snake_case keys given in each
 * annotation, and exposes them through is/set pairs. Gson writes the fields directly by
 * reflection, so the setters only matter for changes made after parsing. Because every field is a
 * primitive boolean, a key missing from the JSON leaves its flag false rather than null, so
 * callers cannot tell an absent key from an explicit false. Serializable lets the whole object be
 * passed as one Java-serialized value.
 */
package com.ralsavan.umrahapp.Network.Model.ScreenItems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenItems implements Serializable {

    @SerializedName("entrances")
    @Expose
    private boolean entrances;
    @SerializedName("tracks")
    @Expose
    private boolean tracks;
    @SerializedName("chapels")
    @Expose
    private boolean chapels;
    @SerializedName("services")
    @Expose
    private boolean services;
    /**
     * The JSON key and the Java name differ here, so only the annotation string ties them;
     * renaming the field is harmless, editing the string changes which key is read.
     */
    @SerializedName("assembly_points")
    @Expose
    private boolean assemblyPoints;
    @SerializedName("visit_the_factory")
    @Expose
    private boolean visitTheFactory;
    @SerializedName("visit_the_exhibition")
    @Expose
    private boolean visitTheExhibition;
    @SerializedName("contact_with_sheikh")
    @Expose
    private boolean contactWithSheikh;
    @SerializedName("azkar_al_umrah")
    @Expose
    private boolean azkarAlUmrah;

    public boolean isEntrances() {
        return entrances;
    }

    /**
     * Setters change only this in-memory copy; nothing in this class sends the value anywhere.
     */
    public void setEntrances(boolean entrances) {
        this.entrances = entrances;
    }

    public boolean isTracks() {
        return tracks;
    }

    public void setTracks(boolean tracks) {
        this.tracks = tracks;
    }

    public boolean isChapels() {
        return chapels;
    }

    public void setChapels(boolean chapels) {
        this.chapels = chapels;
    }

    public boolean isServices() {
        return services;
    }

    public void setServices(boolean services) {
        this.services = services;
    }

    public boolean isAssemblyPoints() {
        return assemblyPoints;
    }

    public void setAssemblyPoints(boolean assemblyPoints) {
        this.assemblyPoints = assemblyPoints;
    }

    public boolean isVisitTheFactory() {
        return visitTheFactory;
    }

    public void setVisitTheFactory(boolean visitTheFactory) {
        this.visitTheFactory = visitTheFactory;
    }

    public boolean isVisitTheExhibition() {
        return visitTheExhibition;
    }

    public void setVisitTheExhibition(boolean visitTheExhibition) {
        this.visitTheExhibition = visitTheExhibition;
    }

    public boolean isContactWithSheikh() {
        return contactWithSheikh;
    }

    public void setContactWithSheikh(boolean contactWithSheikh) {
        this.contactWithSheikh = contactWithSheikh;
    }

    public boolean isAzkarAlUmrah() {
        return azkarAlUmrah;
    }

    public void setAzkarAlUmrah(boolean azkarAlUmrah) {
        this.azkarAlUmrah = azkarAlUmrah;
    }
}
