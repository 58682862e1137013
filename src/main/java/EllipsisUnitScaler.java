import java.util.HashMap;
import java.util.Map;

/**
 * Converts values between SI units and the non-dimensional units used internally.
 * To create a specific scaler just create a subclass that overrides all abstract methods.
 * The subclass names its independent scaling parameters and their descriptions,
 * from which a scaling parameter table can be generated; the remaining scaling
 * factors are derived from those parameters.
 */

public abstract class EllipsisUnitScaler {

    public String getName() {
        return "Abstract EllipsisUnitScaler 1.0";
    }

    /**
     * Empty by default. Subclasses return names that pair, index by index, with
     * getScalingParameterDescriptions.
     */
    public String[] getScalingParameters() {
        String[] params = {};
        return params;
    }

    public String[] getScalingParameterDescriptions() {
        String[] descriptions = {};
        return descriptions;
    }

    /**
     * Maps parameter name to a Double. Values are read back by the same string key.
     */
    protected Map independentScalingParameters = new HashMap();

    public void setScalingParameter(String parameter, double value) {
        this.independentScalingParameters.put(parameter, new Double(value));
    }

    /**
     * An unknown name makes get return null, and unboxing it throws NullPointerException.
     */
    public double getScalingParameter(String parameter) {
        return ((Double) this.independentScalingParameters.get(parameter)).doubleValue();
    }

    /**
     * Divides by the scale, so 3e5 m with a length scale of 1.5e5 gives 2. A zero scale gives
     * infinity or NaN.
     */
    public double si2elu(double si, double scalingFactor) {
        return si / scalingFactor;
    }

    public double elu2si(double elu, double scalingFactor) {
        return elu * scalingFactor;
    }

    // Field points, overridden
    public abstract double sLength();
    public abstract double sGravity();

    // Physical ocnstants, overriden
    public abstract double sThermalDiffusity();
    public abstract double sTemperature();
    public abstract double sViscosity();

    // Derived quantites, also overriden
    public abstract double sTime();
    public abstract double sDensity();
    public abstract double sStress();
    public abstract double sVelocity();
    public abstract double sEnergy();
    public abstract double sThermalExpansionCoefficient();
    public abstract double sStrainRate();
    public abstract double sSpecificHeat();
    public abstract double sActivationEnergy();

    // Thermal parameters
    public abstract double sHeatGeneration();
    public abstract double sHeatFlux();
    public abstract double sThermalConductivity();
    public abstract double sThermalEnergy();
    public abstract double sInverseTemperature();

    /**
     * Scale of 1 for dimensionless quantities, so conversions leave them unchanged.
     */
    public double sNull() {
        return 1;
    }

}
