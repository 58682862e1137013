/**
 * An interface defining greek letters and subscript characters for use in simple label strings.
 */

// Lower-case greek
interface Greek {
    /**
     * Non-ASCII literals; the source must be compiled with an encoding that reads them correctly.
     */
    char alpha = 'α';
    char lambda = 'λ';
    char kappa = 'κ';

    // subscripts
    char sub0 = '₀';
    char sub1 = '₁';
    /**
     * Unlike the others this is a String, not a char.
     */
    String Edot = "Ė";

}
