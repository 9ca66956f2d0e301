/*
 * Serializable holder of a single doctor role value, stored as a string.
 */
package com.fenrivan.followup.entity.classes;

import java.io.Serializable;

public class DoctorRole implements Serializable {

    public String doctorRole;

}
