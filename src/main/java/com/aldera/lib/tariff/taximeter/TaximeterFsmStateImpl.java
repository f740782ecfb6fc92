/*
 * Holds one snapshot of a taximeter state machine: the explanations and tracker, the inclusion,
 * the running amount and its cost parts (submission, transfers, corrections), optional bonus,
 * discount, modifier, idle and threshold values, the selected option ids, the starting
 * geolocation, the extra-address count and two flags. The constructor is the only place fields are
 * set and there are no setters, so every change is made by building a new instance, as
 * TaximeterImpl does before handing it to the state machine. equals, hashCode and toString cover
 * all twenty fields, so two states are equal only when every part matches.
 */
package com.aldera.lib.tariff.taximeter;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.TaximeterFsmState;
import com.aldera.lib.tariff.TaximeterInclusion;
import com.aldera.lib.tariff.Value;
import com.aldera.lib.tariff.functional.Option;
import com.aldera.lib.tariff.functional.Tuple;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

final class TaximeterFsmStateImpl implements TaximeterFsmState {

    /**
     * Kept by reference as passed in, and getExplanations hands back this same list, so the state
     * is only as unchangeable as the list the caller supplied.
     */
    private final List<ExplanationItem> explanations;
    private final TaximeterTracker track;
    private final TaximeterInclusion inclusionFsm;
    private final BigDecimal totalAmount;
    private final BigDecimal submissionBaseCost;
    private final BigDecimal submissionPathCost;
    private final BigDecimal transferFinal;
    private final BigDecimal transferThrough;
    private final BigDecimal dispatcherCorrection;
    private final BigDecimal driverCorrection;
    /**
     * The Option fields must themselves be non-null Option objects even when the value is absent,
     * since equals and hashCode call methods on them.
     */
    private final Option<BigDecimal> bonus;
    private final Option<Value> discount;
    private final Option<Value> modifier;
    private final Option<Tuple<BigDecimal, BigDecimal>> idleBeforeSeat;
    private final Option<BigDecimal> costThreshold;
    private final Set<Long> options;
    private final long initialGeolocationId;
    private final int additionalAddresses;
    private final boolean isFinal;
    private final boolean seekIdle;

    /**
     * Stores each argument as given, with no null checks and no copies; every reference argument
     * must be non-null because equals and hashCode dereference them all.
     */
    TaximeterFsmStateImpl(List<ExplanationItem> explanations,
                          TaximeterTracker track,
                          TaximeterInclusion inclusionFsm,
                          BigDecimal totalAmount,
                          BigDecimal submissionBaseCost,
                          BigDecimal submissionPathCost,
                          BigDecimal transferFinal,
                          BigDecimal transferThrough,
                          BigDecimal dispatcherCorrection,
                          BigDecimal driverCorrection,
                          Option<BigDecimal> bonus,
                          Option<Value> discount,
                          Option<Value> modifier,
                          Option<Tuple<BigDecimal, BigDecimal>> idleBeforeSeat,
                          Option<BigDecimal> costThreshold,
                          Set<Long> options,
                          long initialGeolocationId,
                          int additionalAddresses,
                          boolean isFinal,
                          boolean seekIdle) {
        this.explanations = explanations;
        this.track = track;
        this.inclusionFsm = inclusionFsm;
        this.totalAmount = totalAmount;
        this.submissionBaseCost = submissionBaseCost;
        this.submissionPathCost = submissionPathCost;
        this.transferFinal = transferFinal;
        this.transferThrough = transferThrough;
        this.dispatcherCorrection = dispatcherCorrection;
        this.driverCorrection = driverCorrection;
        this.bonus = bonus;
        this.discount = discount;
        this.modifier = modifier;
        this.idleBeforeSeat = idleBeforeSeat;
        this.costThreshold = costThreshold;
        this.options = options;
        this.initialGeolocationId = initialGeolocationId;
        this.additionalAddresses = additionalAddresses;
        this.isFinal = isFinal;
        this.seekIdle = seekIdle;
    }

    /**
     * Compares by exact class, so an instance of any other TaximeterFsmState implementation is
     * never equal to this one, even with identical values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        else if (o == null)
            return false;
        else if (TaximeterFsmStateImpl.class != o.getClass())
            return false;

        TaximeterFsmStateImpl that = (TaximeterFsmStateImpl)o;

        // Primitive fields are compared first, so a mismatch there returns false without touching
        // any object field.
        if (this.initialGeolocationId != that.initialGeolocationId) {
            return false;
        }
        if (this.additionalAddresses != that.additionalAddresses) {
            return false;
        }
        if (this.isFinal != that.isFinal) {
            return false;
        }
        if (this.seekIdle != that.seekIdle) {
            return false;
        }
        if (!explanations.equals(that.explanations)) {
            return false;
        }
        if (!track.equals(that.track)) {
            return false;
        }
        if (!inclusionFsm.equals(that.inclusionFsm)) {
            return false;
        }
        // BigDecimal.equals also compares scale, so amounts of 1.0 and 1.00 make two states
        // unequal even though the numbers are the same.
        if (!totalAmount.equals(that.totalAmount)) {
            return false;
        }
        if (!submissionBaseCost.equals(that.submissionBaseCost)) {
            return false;
        }
        if (!submissionPathCost.equals(that.submissionPathCost)) {
            return false;
        }
        if (!transferFinal.equals(that.transferFinal)) {
            return false;
        }
        if (!transferThrough.equals(that.transferThrough)) {
            return false;
        }
        if (!dispatcherCorrection.equals(that.dispatcherCorrection)) {
            return false;
        }
        if (!driverCorrection.equals(that.driverCorrection)) {
            return false;
        }
        if (!bonus.equals(that.bonus)) {
            return false;
        }
        if (!discount.equals(that.discount)) {
            return false;
        }
        if (!modifier.equals(that.modifier)) {
            return false;
        }
        if (!idleBeforeSeat.equals(that.idleBeforeSeat)) {
            return false;
        }
        if (!costThreshold.equals(that.costThreshold)) {
            return false;
        }
        // Set equality ignores iteration order, so the same option ids added in a different order
        // still match.
        return options.equals(that.options);

    }

    @Override
    public int getAdditionalAddresses() {
        return this.additionalAddresses;
    }

    @Override
    public Option<BigDecimal> getBonus() {
        return this.bonus;
    }

    @Override
    public Option<BigDecimal> getCostThreshold() {
        return this.costThreshold;
    }

    @Override
    public Option<Value> getDiscount() {
        return this.discount;
    }

    @Override
    public BigDecimal getDispatcherCorrection() {
        return this.dispatcherCorrection;
    }

    @Override
    public BigDecimal getDriverCorrection() {
        return this.driverCorrection;
    }

    @Override
    public List<ExplanationItem> getExplanations() {
        // Returns the stored list itself, not a copy.
        return this.explanations;
    }

    @Override
    public Option<Tuple<BigDecimal, BigDecimal>> getIdleBeforeSeat() {
        return this.idleBeforeSeat;
    }

    @Override
    public TaximeterInclusion getInclusion() {
        return this.inclusionFsm;
    }

    @Override
    public long getInitialGeolocationId() {
        return this.initialGeolocationId;
    }

    @Override
    public Option<Value> getModifier() {
        return this.modifier;
    }

    @Override
    public Set<Long> getOptions() {
        // Returns the stored set itself; TaximeterImpl wraps new option sets in
        // Collections.unmodifiableSet before storing them, and its addOption and removeOption copy
        // the set into a fresh HashSet before changing it.
        return this.options;
    }

    @Override
    public BigDecimal getSubmissionBaseCost() {
        return this.submissionBaseCost;
    }

    @Override
    public BigDecimal getSubmissionPathCost() {
        return this.submissionPathCost;
    }

    @Override
    public BigDecimal getTotalAmount() {
        return this.totalAmount;
    }

    @Override
    public TaximeterTracker getTracker() {
        return this.track;
    }

    @Override
    public BigDecimal getTransferFinal() {
        return this.transferFinal;
    }

    @Override
    public BigDecimal getTransferThrough() {
        return this.transferThrough;
    }

    /**
     * Folds the same fields that equals checks with the usual multiply-by-31 step, so equal states
     * give equal hashes; BigDecimal hashes depend on scale just as its equals does.
     */
    @Override
    public int hashCode() {
        int result = explanations.hashCode();
        result = 31 * result + track.hashCode();
        result = 31 * result + inclusionFsm.hashCode();
        result = 31 * result + totalAmount.hashCode();
        result = 31 * result + submissionBaseCost.hashCode();
        result = 31 * result + submissionPathCost.hashCode();
        result = 31 * result + transferFinal.hashCode();
        result = 31 * result + transferThrough.hashCode();
        result = 31 * result + dispatcherCorrection.hashCode();
        result = 31 * result + driverCorrection.hashCode();
        result = 31 * result + bonus.hashCode();
        result = 31 * result + discount.hashCode();
        result = 31 * result + modifier.hashCode();
        result = 31 * result + idleBeforeSeat.hashCode();
        result = 31 * result + costThreshold.hashCode();
        result = 31 * result + options.hashCode();
        // Folds the 64-bit id into an int by xoring its high and low halves: for
        // 0x0000000100000005 the halves are 1 and 5, the xor leaves 4 in the low word, and the
        // cast keeps 4.
        result = 31 * result + (int)(initialGeolocationId ^ (initialGeolocationId >>> 32));
        result = 31 * result + additionalAddresses;
        // Each boolean adds 1 for true and 0 for false.
        result = 31 * result + (isFinal ? 1 : 0);
        result = 31 * result + (seekIdle ? 1 : 0);
        return result;

    }

    @Override
    public boolean isFinal() {
        return this.isFinal;
    }

    @Override
    public boolean seekIdle() {
        return this.seekIdle;
    }

    @Override
    public String toString() {
        return "TaximeterFsmStateImpl{" +
                "explanations=" + explanations +
                ", track=" + track +
                ", inclusionFsm=" + inclusionFsm +
                ", totalAmount=" + totalAmount +
                ", submissionBaseCost=" + submissionBaseCost +
                ", submissionPathCost=" + submissionPathCost +
                ", transferFinal=" + transferFinal +
                ", transferThrough=" + transferThrough +
                ", dispatcherCorrection=" + dispatcherCorrection +
                ", driverCorrection=" + driverCorrection +
                ", bonus=" + bonus +
                ", discount=" + discount +
                ", modifier=" + modifier +
                ", idleBeforeSeat=" + idleBeforeSeat +
                ", costThreshold=" + costThreshold +
                ", options=" + options +
                ", initialGeolocationId=" + initialGeolocationId +
                ", additionalAddresses=" + additionalAddresses +
                ", isFinal=" + isFinal +
                ", seekIdle=" + seekIdle +
                '}';
    }
}
