/*
 * Maps a row of TFMEA03F holding an FMEA potential cause: a string code as key plus two
 * description columns. Identity through equals and hashCode rests only on the code, so two
 * instances with the same code match whatever their descriptions hold.
 */
package com.pelladex.logistic.data.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * Entity map for a fmea cause
 */
@Entity
@Table(name = "TFMEA03F")
public class FmeaPotentialCause {

    /**
     * The primary key alone drives equals and hashCode, so changing it on an object already held
     * in a hash set or map breaks later lookups.
     */
    @Id
    @Column(name = "TFMCOD")
    private String code;

    @Column(name = "TFMDES")
    private String description;

    @Column(name = "TFMDEL")
    private String descriptionEng;

    /**
     * No-argument constructor that JPA needs to instantiate the entity.
     */
    public FmeaPotentialCause() {

    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @return the descriptionEng
     */
    public String getDescriptionEng() {
        return descriptionEng;
    }

    /**
     * @param descriptionEng the descriptionEng to set
     */
    public void setDescriptionEng(final String descriptionEng) {
        this.descriptionEng = descriptionEng;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null code hashes to 0, giving 31 * 1 + 0 = 31.
        result = prime * result + ((getCode() == null) ? 0 : getCode().hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Needs an exact class match, so a subclass instance is never equal even with the same
        // code.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FmeaPotentialCause other = (FmeaPotentialCause) obj;
        // Two null codes count as equal, so instances with no code set match each other.
        if (getCode() == null) {
            if (other.getCode() != null) {
                return false;
            }
        } else if (!getCode().equals(other.getCode())) {
            return false;
        }
        return true;
    }

}
