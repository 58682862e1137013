import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The inner Files class reads this window's widgets directly, so every widget field must be set
 * before any Files method runs, or the getText and isSelected calls fail.
 */
public class MainWindow extends JFrame {
	ScalingUI scaling;
	/**
	 * This starts as NoScaling; values pass through scaling.toFile with a unit taken from elus
	 * before being written.
	 */
	EllipsisUnitScaler elus = new NoScaling();

	LinkedList PPMFiles = new LinkedList();
	LinkedList samplingTracers = new LinkedList();

	private JTextField datafileTextField;
	private JTextField gzipTextField;
	private JCheckBox COMPRESSCheckBox;
	private NumberBoxBean storage_timestepsTextField;
	private NumberBoxBean checkpt_timesteps;

	private JLabel scalingStatusLabel;

	private JCheckBox VelxCheckBox;
	private JCheckBox VelzCheckBox;
	private JCheckBox PresCheckBox;
	private JCheckBox TempCheckBox;
	private JCheckBox StrfCheckBox;
	private JCheckBox PbdyCheckBox;
	private JCheckBox PstnCheckBox;
	private JCheckBox UrmsCheckBox;
	private JCheckBox WrmsCheckBox;
	private JCheckBox particleDataTempCheckBox;
	private JCheckBox particleDataPresCheckBox;
	private JCheckBox ViscCheckBox;
	private JCheckBox EdotCheckBox;
	private JCheckBox StrPCheckBox;
	private JCheckBox StrTCheckBox;
	private JCheckBox StrDCheckBox;
	private JCheckBox GrszCheckBox;
	private JCheckBox VeloCheckBox;
	private JCheckBox averagesTempCheckBox;
	private JCheckBox averagesViscCheckBox;
	private JCheckBox NussCheckBox;
	private JCheckBox VrmsCheckBox;
	private JCheckBox VxrmCheckBox;
	private JCheckBox VzrmCheckBox;
	private JCheckBox ShflCheckBox;
	private JCheckBox BhflCheckBox;
	private JCheckBox StmxCheckBox;
	private JCheckBox SvavCheckBox;
	private JCheckBox BvavCheckBox;
	private JCheckBox observablesShflCheckBox;
	private JCheckBox observablesBhflCheckBox;
	private JCheckBox VxsfCheckBox;
	private JCheckBox VzsfCheckBox;

	private JCheckBox TpgxCheckBox;
	private JCheckBox GrvxCheckBox;
	private JCheckBox GeoxCheckBox;
	private JCheckBox GeokCheckBox;
	private JCheckBox TpgkCheckBox;
	private JCheckBox GrvkCheckBox;
	private JCheckBox GebkCheckBox;
	private JCheckBox TpbxCheckBox;
	private JCheckBox GrbxCheckBox;
	private JCheckBox GebxCheckBox;
	private JCheckBox GetkCheckBox;
	private JCheckBox TpbkCheckBox;
	private JCheckBox GrbkCheckBox;
	private JCheckBox GetxCheckBox;
	private JCheckBox GrtkCheckBox;
	private JCheckBox GrtxCheckBox;

	private NumberBoxBean gravityNumberBoxBean;
	private NumberBoxBean gravityAngleNumberBoxBean;

	/**
	 * Builds sections of the input file as text. Each non-empty block ends in a newline so blocks
	 * can be concatenated in sequence.
	 */
	class Files {
		String linesWithErrors = "";
		String getScalingParameters() {
			String settings = "\n# SCALING PARAMETERS (Don't edit! Editing scaling parameters here will not rescale the rest of the file!)\n";
			// Matching is on the exact label text, so if any of these messages is reworded
			// elsewhere, no scaling block is written and only the header is returned. Each
			// parameter goes out as a "#" line, e.g. "# Ellipsis GUI
			// parameter:ellipsisScaling_X=..." for a parameter named X.
			if (scalingStatusLabel.getText().equals("The file contains scaling information.") || scalingStatusLabel.getText().equals("The file is using No Scaling; GUI will use raw values.")) {
				System.out.println("## Storing scaling model information.");
				String [] paramNames = elus.getScalingParameters();
				settings += "# Ellipsis GUI parameter:ellipsisScalingModel=\""+elus.getName()+"\"\n";
				for (int i=0;i<paramNames.length;i++) {
					settings += "# Ellipsis GUI parameter:ellipsisScaling_"+paramNames[i]+"="+elus.getScalingParameter(paramNames[i])+"\n";
				}
				settings += "\n";
			} else if (scalingStatusLabel.getText().equals("The file has no usable scaling information; GUI will use raw values.")) {
				System.out.println("## File is raw; Not storing any scaling model information.");
			};

			return settings;
		}

		String getErroneousLines() {
			// When no errors have been collected, no warning header is written at all.
			if (linesWithErrors.equals("")) return "";
			return "# The following lines contain errors which must be corrected before the input file can be used with Ellipsis\n\n"+linesWithErrors+"\n";
		}

		String getOutputFileSettings() {
			String settings = "# OUTPUT\n\n";

			settings += "datafile=\""+datafileTextField.getText()+"\"\n";
			settings += "COMPRESS="+Statics.boolean2OnOff(COMPRESSCheckBox.isSelected());
			settings += "gzip=\""+gzipTextField.getText()+"\"\n\n";

			// This line has no newline of its own; the next line supplies it by starting with
			// "\n".
			settings += "storage_timesteps="+storage_timestepsTextField.getText();
			settings += "\ncheckpt_timesteps="+checkpt_timesteps.getText();
			// Each getRequired* value ends in its own newline, so these lines are joined with
			// nothing between them.
			settings += "\n\ndatatypes="+getRequiredDatatypes();
			settings += "particle_data="+getRequiredParticle_data();
			settings += "averages="+getRequiredAverages();
			settings += "timelog="+getRequiredTimelog();
			settings += "observables="+getRequiredObservables();

			// PPM settings always follow the observables line; sampling settings come last and
			// only when tracers exist.
			settings += getPPMFileSettings();
			settings += getSamplingTracersFileSettings();

			return settings;

		}

		String getSamplingTracersFileSettings() {
			// With no tracers the whole block, count line included, is left out.
			if (samplingTracers.size()==0) return "";
			// Each Sampling_* line lists one entry per tracer in list order, so the n-th entry of
			// every line belongs to the same tracer. With two tracers at x values a and b the line
			// is "Sampling_x=a,b".
			String settings = "\nSampling_tracers="+samplingTracers.size()+"\n";
			String Sampling_lagrangian="Sampling_lagrangian=";
			String Sampling_plot_num="Sampling_plot_num=";
			String Sampling_x="Sampling_x=";
			String Sampling_z="Sampling_z=";
			String Sampling_field="Sampling_field=";
			String Sampling_dirn="Sampling_dirn=";
			String Sampling_normalize="Sampling_normalize=";
			String Sampling_R="Sampling_R=";
			String Sampling_G="Sampling_G=";
			String Sampling_B="Sampling_B=";

			SamplingTracer currentSamplingTracer;
			Iterator nextSamplingTracer = samplingTracers.iterator();
			while (nextSamplingTracer.hasNext()) {
				currentSamplingTracer = (SamplingTracer)nextSamplingTracer.next();
				Sampling_lagrangian += currentSamplingTracer.Sampling_lagrangian+",";
				Sampling_plot_num += currentSamplingTracer.Sampling_plot_num+",";
				// Only positions are converted with the length unit; the other tracer fields are
				// written as stored.
				Sampling_x += scaling.toFile(currentSamplingTracer.Sampling_x,elus.sLength())+",";
				Sampling_z += scaling.toFile(currentSamplingTracer.Sampling_z,elus.sLength())+",";
				Sampling_field += currentSamplingTracer.Sampling_field+",";
				Sampling_dirn += currentSamplingTracer.Sampling_dirn+",";
				Sampling_normalize += currentSamplingTracer.Sampling_normalize+",";
				// One colour is split across three lines, with its R, G and B parts at the same
				// index.
				Sampling_R += Colours.javaFormat2R(currentSamplingTracer.profileColour)+",";
				Sampling_G += Colours.javaFormat2G(currentSamplingTracer.profileColour)+",";
				Sampling_B += Colours.javaFormat2B(currentSamplingTracer.profileColour)+",";
			}
			settings += Useful.chopAnyTrailingComma(Sampling_lagrangian)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_plot_num)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_x)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_z)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_field)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_dirn)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_normalize)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_R)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_G)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_B)+"\n";


			return settings;
		}

		String getPPMFileSettings() {
			// This block is written even with no PPM files: PPM_files=0, followed by height and
			// coloring lines with no entries.
			String settings = "\nPPM_files="+PPMFiles.size()+"\n";
			PPM_file PPM;
			String PPM_height = "PPM_height=";
			String PPM_coloring = "PPM_coloring=";
			Iterator nextPPM = PPMFiles.iterator();
			while (nextPPM.hasNext()) {
				PPM = (PPM_file)nextPPM.next();
				PPM_height = PPM_height+PPM.height+",";
				PPM_coloring = PPM_coloring+PPM.coloring+",";
			}
			PPM_height = Useful.chopAnyTrailingComma(PPM_height);
			PPM_coloring = Useful.chopAnyTrailingComma(PPM_coloring);
			settings+=PPM_height+"\n";
			settings+=PPM_coloring+"\n";

			return settings;
		}

		String getRequiredObservables() {
			// Items follow checkbox order, each with a trailing comma except the last. The chop
			// removes the comma left over when the last box is off. Only Tpgx and Geox on gives
			// "\"Tpgx,Geox\"\n"; none on gives an empty quoted list.
			String list = "\"";

			if (TpgxCheckBox.isSelected()) {list+="Tpgx,";};
			if (TpgkCheckBox.isSelected()) {list+="Tpgk,";};
			if (TpbxCheckBox.isSelected()) {list+="Tpbx,";};
			if (TpbkCheckBox.isSelected()) {list+="Tpbk,";};
			if (GrvxCheckBox.isSelected()) {list+="Grvs,";};
			if (GrbxCheckBox.isSelected()) {list+="Grbx,";};
			if (GrtxCheckBox.isSelected()) {list+="Grtx,";};
			if (GrvkCheckBox.isSelected()) {list+="Grvk,";};
			if (GrbkCheckBox.isSelected()) {list+="Grbk,";};
			if (GrtkCheckBox.isSelected()) {list+="Grtk,";};
			if (GeoxCheckBox.isSelected()) {list+="Geox,";};
			if (GebxCheckBox.isSelected()) {list+="Gebx,";};
			if (GetxCheckBox.isSelected()) {list+="Getx,";};
			if (GeokCheckBox.isSelected()) {list+="Geok,";};
			if (GebkCheckBox.isSelected()) {list+="Gebk,";};
			if (GetkCheckBox.isSelected()) {list+="Getk,";};
			if (observablesShflCheckBox.isSelected()) {list+="Shfl,";};
			if (observablesBhflCheckBox.isSelected()) {list+="Bhfl,";};
			if (VxsfCheckBox.isSelected()) {list+="Vxsf,";};
			if (VzsfCheckBox.isSelected()) {list+="Vzsf";};

			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;
		}

		String getRequiredTimelog() {
			String list = "\"";

			if (NussCheckBox.isSelected()) {list+="Nuss,";};
			if (VrmsCheckBox.isSelected()) {list+="Vrms,";};
			if (VxrmCheckBox.isSelected()) {list+="Vxrm,";};
			if (VzrmCheckBox.isSelected()) {list+="Vzrm,";};
			if (ShflCheckBox.isSelected()) {list+="Shfl,";};
			if (BhflCheckBox.isSelected()) {list+="Bhfl,";};
			if (StmxCheckBox.isSelected()) {list+="Stmx,";};
			if (SvavCheckBox.isSelected()) {list+="Svav,";};
			if (BvavCheckBox.isSelected()) {list+="Bvav";};

			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;
		}

		String getRequiredAverages() {
			String list = "\"";
			if (averagesTempCheckBox.isSelected()) {list+="Temp,";};
			if (averagesViscCheckBox.isSelected()) {list+="Visc,";};
			if (VeloCheckBox.isSelected()) {list+="Velo,";};
			if (UrmsCheckBox.isSelected()) {list+="Urms,";};
			if (WrmsCheckBox.isSelected()) {list+="Wrms";};
			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;
		}

		String getRequiredParticle_data() {
  			String list = "\"";
			if (particleDataTempCheckBox.isSelected()) {list+="Temp,";};
			if (particleDataPresCheckBox.isSelected()) {list+="Pres,";};
			if (ViscCheckBox.isSelected()) {list+="Visc,";};
			if (EdotCheckBox.isSelected()) {list+="Edot,";};
			if (StrPCheckBox.isSelected()) {list+="StrP,";};
			if (StrTCheckBox.isSelected()) {list+="StrT,";};
			if (StrDCheckBox.isSelected()) {list+="StrD,";};
			if (StrDCheckBox.isSelected()) {list+="StrS,";};
			if (GrszCheckBox.isSelected()) {list+="Grsz";};
			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;

		}

		/**
		 * Same pattern as the other lists: Velx and Temp selected gives "\"Velx,Temp\"\n", which
		 * the caller writes after "datatypes=".
		 */
		String getRequiredDatatypes() {
			String list = "\"";
			if (VelxCheckBox.isSelected()) {list+="Velx,";};
			if (VelzCheckBox.isSelected()) {list+="Velz,";};
			if (PresCheckBox.isSelected()) {list+="Pres,";};
			if (TempCheckBox.isSelected()) {list+="Temp,";};
			if (StrfCheckBox.isSelected()) {list+="Strf,";};
			if (PbdyCheckBox.isSelected()) {list+="Pbdy,";};
			if (PstnCheckBox.isSelected()) {list+="Pstn";};
			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;
		}

		String getInitialConditionsFileSettings() {
			String settings = "# INITIAL CONDITIONS\n\n";
			settings += "# Environment\n";
			// Gravity magnitude is converted with the gravity unit, but the angle on the next line
			// is written as entered.
			settings += "gravacc="+scaling.toFile(gravityNumberBoxBean.getText(),elus.sGravity());
			settings += "\ngravtheta="+gravityAngleNumberBoxBean.getText()+"\n\n";
			return settings;
		}
	}
}
