/**
 * Concrete scaler that stores its five independent parameters by name in the inherited map at
 * construction. Every other scaling factor is recomputed from those five on each call, so changing
 * one parameter through setScalingParameter changes all derived factors at once.
 */
public class EluScaling extends EllipsisUnitScaler {
    public String getName() {
        return "USIMS EluScaling 1.0";
    }

    public String[] getScalingParameters() {
        String[] params = {"Length",
                "Gravity",
                "ThermalDiffusity",
                "Temperature",
                "Viscosity"
        };
        return params;
    }

    public String[] getScalingParameterDescriptions() {
        String[] descriptions = {"Length             (metres)",
                "Gravity            (metres/seconds\u00b2)",
                "Thermal Diffusity  (meters\u00b2/seconds)",
                "Temperature        (kelvin)",
                "Viscosity          (pascal/seconds)"
        };
        return descriptions;
    }

    /**
     * Seeds the defaults. The keys must exactly match the names returned by getScalingParameters,
     * because getScalingParameter unboxes the map entry and throws a NullPointerException for an
     * unknown name.
     */
    public EluScaling() {
        this.setScalingParameter("Length", 1.5e5);
        this.setScalingParameter("Gravity", 1);
        this.setScalingParameter("ThermalDiffusity", 1.0e-6);
        this.setScalingParameter("Temperature", 1603);
        this.setScalingParameter("Viscosity", 1.0e21);
    }

    // Parameterizaion
    public double sLength() {
        return this.getScalingParameter("Length");
    }

    public double sGravity() {
        return this.getScalingParameter("Gravity");
    }

    // Physical ocnstants, overriden
    public double sThermalDiffusity() {
        return this.getScalingParameter("ThermalDiffusity");
    }

    public double sTemperature() {
        return this.getScalingParameter("Temperature");
    }

    public double sViscosity() {
        return this.getScalingParameter("Viscosity");
    }

    // Derived quantites, also overriden
    public double sTime() {
        // The time scale is length squared over diffusivity. With the defaults, (1.5e5)² / 1e-6 =
        // 2.25e16.
        return sLength() * sLength() / sThermalDiffusity();
    } // min kappa

    public double sDensity() {
        // Density follows from viscosity, gravity, length and time. With the defaults, 1e21 / (1 ×
        // 1.5e5 × 2.25e16) ≈ 0.296.
        return sViscosity() / (sGravity() * sLength() * sTime()); // min viscosity
    }

    public double sStress() {
        return sDensity() * sGravity() * sLength();
    }

    public double sVelocity() {
        return sLength() / sTime();
    }

    public double sEnergy() {
        // Equal to stress times length cubed, since stress is density × gravity × length.
        return sDensity() * sLength() * sLength() * sLength() * sGravity() * sLength();
    }

    public double sThermalExpansionCoefficient() {
        return 1 / sTemperature();
    }

    public double sStrainRate() {
        return 1 / sTime();
    }

    public double sSpecificHeat() {
        // Reduces to gravity × length / temperature because density cancels. With the defaults,
        // 1.5e5 / 1603 ≈ 93.6.
        return sStress() / (sDensity() * sTemperature());
    }

    public double sActivationEnergy() {
        return sTemperature();
    }

    // Thermal parameters

    public double sHeatGeneration() {
        return sStress() / (sDensity() * sTime());
    }

    public double sHeatFlux() {
        // Multiplies specific heat and density by temperature and length over time, so it shares
        // the time scale derived from diffusivity.
        return sSpecificHeat() * sDensity() * sTemperature() * sLength() / (sTime());
    }

    public double sThermalConductivity() {
        return sThermalDiffusity() * sDensity() * sSpecificHeat();
    }

    public double sThermalEnergy() {
        return sSpecificHeat() * sDensity() * sLength() * sLength() * sLength() * sTemperature();
    }

    public double sInverseTemperature() {
        return 1 / sTemperature();
    }

    public double sNull() {
        return 1;
    }
}
