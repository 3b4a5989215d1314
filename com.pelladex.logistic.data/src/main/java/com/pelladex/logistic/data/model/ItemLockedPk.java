/*
 * Embeddable composite key of seven columns covering item, customer, operation, order type, year,
 * number and lock type. Lombok's equals and hashCode compare all seven fields, so two keys match
 * only when every one agrees.
 */
package com.pelladex.logistic.data.model;

import com.pelladex.common.db.converters.XcondaYearConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Embeddable;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@Embeddable
@NoArgsConstructor
@EqualsAndHashCode
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ItemLockedPk {
    @Column(name = "INIART")
    @Getter
    @Setter
    String item;
    @Column(name = "INIFOR")
    @Getter
    @Setter
    long customer;
    @Column(name = "INILAV")
    @Getter
    @Setter
    String operation;
    @Column(name = "INITIPO")
    @Getter
    @Setter
    String orderType;
    /**
     * Read and written through XcondaYearConverter rather than mapped straight to the column.
     */
    @Column(name = "INIANNO")
    @Getter
    @Setter
    @Convert(converter = XcondaYearConverter.class)
    int orderYear;
    @Column(name = "ININUME")
    @Getter
    @Setter
    int orderNo;
    @Column(name = "INITYP")
    @Getter
    @Setter
    @Enumerated(EnumType.STRING)
    ItemLockedType type;
}
