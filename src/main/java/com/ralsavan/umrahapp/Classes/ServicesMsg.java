/*
 * Boolean flags for named sections, all false until set; Serializable, so it can travel in an
 * Intent extra or Bundle.
 */
package com.ralsavan.umrahapp.Classes;

import java.io.Serializable;

public class ServicesMsg  implements Serializable {

    public boolean chapels;
    public boolean tracks;
    public boolean entrances;
    public boolean services;
    public boolean assembly_points;
    public boolean azkar_al_umrah;
    public boolean contact_with_sheikh;
    public boolean  visit;

}
