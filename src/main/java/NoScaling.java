/**
 * Leaves values unconverted: si2elu and elu2si return their input and ignore the factor. It
 * declares no scaling parameters, so a table built from it has no rows.
 */
public class NoScaling extends EllipsisUnitScaler {
    public String getName() {
        return "No Scaling";
    }

    /**
     * The parameter map stays empty, so getScalingParameter on this scaler throws a
     * NullPointerException for any name.
     */
    public String[] getScalingParameters() {
        String[] params = {};
        return params;
    }

    public String[] getScalingParameterDescriptions() {
        String[] descriptions = {};
        return descriptions;
    }

    public double si2elu(double si, double scalingFactor) {
        return si;
    }

    public double elu2si(double elu, double scalingFactor) {
        return elu;
    }

    // Parameterizaion
    public double sLength() {
        // These factors are fixed distinct constants rather than being derived from one another.
        // Because both conversions ignore the factor, they never change a converted value.
        return 1;
    }

    public double sGravity() {
        return 2;
    }

    //  Physical constants
    public double sThermalDiffusity() {
        return 3;
    }

    public double sTemperature() {
        return 4;
    }

    public double sViscosity() {
        return 5;
    }

    // Derived quantites
    public double sTime() {
        return 6;
    }

    public double sDensity() {
        return 7;
    }

    public double sStress() {
        return 8;
    }

    public double sVelocity() {
        return 9;
    }

    public double sEnergy() {
        return 10;
    }

    public double sThermalExpansionCoefficient() {
        return 11;
    }

    public double sStrainRate() {
        return 12;
    }

    public double sSpecificHeat() {
        return 13;
    }

    public double sActivationEnergy() {
        return 14;
    }

    // Thermal parameters

    public double sHeatGeneration() {
        return 15;
    }

    public double sHeatFlux() {
        return 16;
    }

    public double sThermalConductivity() {
        return 17;
    }

    public double sThermalEnergy() {
        return 18;
    }

    public double sInverseTemperature() {
        return 19;
    }

    public double sNull() {
        // Returns -1 where the base class returns 1.
        return -1;
    }

}
