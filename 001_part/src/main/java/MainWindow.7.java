import java.util.LinkedList;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MainWindow extends JFrame {

	BackgroundImagePanel backgroundImagePanel;
	Files files;
	ScalingUI scaling;
	EllipsisUnitScaler elus = new NoScaling();
	LinkedList PPMFiles = new LinkedList();
	LinkedList samplingTracers = new LinkedList();

	private JTextField BCmoveX0v1TextField;
	private JTextField BCmoveX0vTextField;
	private JTextField BCmoveX1vTextField;
	private JCheckBox BhflCheckBox;
	private JCheckBox BvavCheckBox;
	private JCheckBox COMPRESSCheckBox;
	private JCheckBox EdotCheckBox;
	private JCheckBox GebkCheckBox;
	private JCheckBox GebxCheckBox;
	private JCheckBox GeokCheckBox;
	private JCheckBox GeoxCheckBox;
	private JCheckBox GetkCheckBox;
	private JCheckBox GetxCheckBox;
	private JCheckBox GrbkCheckBox;
	private JCheckBox GrbxCheckBox;
	private JCheckBox GrszCheckBox;
	private JCheckBox GrtkCheckBox;
	private JCheckBox GrtxCheckBox;
	private JCheckBox GrvkCheckBox;
	private JCheckBox GrvxCheckBox;
	private JCheckBox NussCheckBox;
	private JComboBox PPMFilesComboBox;
	private JCheckBox PbdyCheckBox;
	private JCheckBox PresCheckBox;
	private JCheckBox PstnCheckBox;
	private JCheckBox ShflCheckBox;
	private JTextField SolverTextField;
	private JCheckBox StmxCheckBox;
	private JCheckBox StrDCheckBox;
	private JCheckBox StrPCheckBox;
	private JCheckBox StrSCheckBox;
	private JCheckBox StrTCheckBox;
	private JCheckBox StrfCheckBox;
	private JCheckBox SvavCheckBox;
	private JCheckBox TempCheckBox;
	private JCheckBox TpbkCheckBox;
	private JCheckBox TpbxCheckBox;
	private JCheckBox TpgkCheckBox;
	private JCheckBox TpgxCheckBox;
	private JCheckBox UrmsCheckBox;
	private JCheckBox VeloCheckBox;
	private JCheckBox VelxCheckBox;
	private JCheckBox VelzCheckBox;
	private JCheckBox ViscCheckBox;
	private JCheckBox VrmsCheckBox;
	private JCheckBox VxrmCheckBox;
	private JCheckBox VxsfCheckBox;
	private JCheckBox VzrmCheckBox;
	private JCheckBox VzsfCheckBox;
	private JCheckBox WrmsCheckBox;
	private JCheckBox averagesTempCheckBox;
	private JCheckBox averagesViscCheckBox;
	private JCheckBox beginnerCheckBox;
	private NumberBoxBean checkpt_timesteps;
	private JTextField datafileTextField;
	private JCheckBox describeCheckBox;
	private NumberBoxBean gravityAngleNumberBoxBean;
	private NumberBoxBean gravityNumberBoxBean;
	private JTextField gzipTextField;
	private NumberBoxBean levelsNumberBoxBean;
	private NumberBoxBean maxadvtimeNumberBoxBean;
	private NumberBoxBean maxstepNumberBoxBean;
	private NumberBoxBean mgunitxNumberBoxBean;
	private NumberBoxBean mgunitzNumberBoxBean;
	private NumberBoxBean minstepNumberBoxBean;
	private JCheckBox observablesBhflCheckBox;
	private JCheckBox observablesShflCheckBox;
	private JCheckBox particleDataPresCheckBox;
	private JCheckBox particleDataTempCheckBox;
	private JCheckBox periodic_rm_vxCheckBox;
	private JCheckBox periodicxCheckBox;
	private NumberBoxBean pmg_levelsNumberBoxBean;
	private JComboBox samplingTracersComboBox;
	private NumberBoxBean storage_timestepsTextField;
	private JCheckBox verboseCodeBehaviourCheckBox;
	private JCheckBox verboseInputValuesCheckBox;
	private JTextField windowDimensionXTextField;
	private JTextField windowDimensionYTextField;

	/**
	 * Reads settings from the loaded parameter file into the window's controls. Problems are not
	 * raised; the affected setting lines are collected in linesWithErrors, one per line, across
	 * all parse calls.
	 */
	class Files {

		/**
		 * Only ever appended to, apart from the placeholder line that the syntax error handlers
		 * strip again.
		 */
		String linesWithErrors = "";

		void parseAndRemoveSamplingTracers() {
			samplingTracersComboBox.removeAllItems();
			samplingTracers = new LinkedList();	
			// Collected before any Sampling_ list is parsed, so the full original lines can be
			// added to linesWithErrors whichever step fails.
			String PPMSettings = files.getAllLinesForSettingsWithThisPrefix("Sampling_");

			try {
				int Sampling_tracers;
				try {
					Sampling_tracers = parseInteger("Sampling_tracers");
					// With zero tracers the lists are never parsed, so all Sampling_ lines go to
					// linesWithErrors unchanged and the combo box shows only the "No tracers
					// defined" entry.
					if (Sampling_tracers==0) {
						deleteAllSamplingTracers();
						linesWithErrors = linesWithErrors + PPMSettings;
						return;
						}
					}
				catch(ParameterNotFoundException e) { deleteAllSamplingTracers();
								  linesWithErrors = linesWithErrors + PPMSettings;
								  return; }

				String Sampling_lagrangian = parseAndRemoveList("Sampling_lagrangian");
				String Sampling_plot_num = parseAndRemoveList("Sampling_plot_num");
				String Sampling_x = parseAndRemoveList("Sampling_x");
				String Sampling_z = parseAndRemoveList("Sampling_z");
				String Sampling_field = parseAndRemoveList("Sampling_field");
				String Sampling_dirn = parseAndRemoveList("Sampling_dirn");
				String Sampling_normalize = parseAndRemoveList("Sampling_normalize");
				String Sampling_R = parseAndRemoveList("Sampling_R");
				String Sampling_G = parseAndRemoveList("Sampling_G");
				String Sampling_B = parseAndRemoveList("Sampling_B");

				try { /* Create one sampling tracer per configured entry */
					// Indices are 1-based, matching Statics.nthInteger and Statics.nthReal.
					// Positions are converted with the length scale, while the colour components
					// are used as read.
					for(int i=1;i<=Sampling_tracers;i++) {
						addNewSamplingTracer(Statics.nthInteger(Sampling_lagrangian, i),
								    Statics.nthInteger(Sampling_plot_num, i),
								    scaling.fromFile(Statics.nthReal(Sampling_x,i),elus.sLength()),
								    scaling.fromFile(Statics.nthReal( Sampling_z,i),elus.sLength()),
								    Statics.nthInteger(Sampling_field,i),
								    Statics.nthInteger(Sampling_dirn,i),
								    Statics.nthInteger(Sampling_normalize,i),
								    Statics.nthReal(Sampling_R,i),
								    Statics.nthReal(Sampling_G,i),
								    Statics.nthReal(Sampling_B,i) );
						
						}
					}
				catch (ParameterSyntaxErrorException e) { 
					// Placeholder line, stripped again by the outer syntax error handler
					linesWithErrors = linesWithErrors + "Temporary line which should never be seen" + "\n";
					throw e;
					}
		}
		catch (ParameterNotFoundException e) { deleteAllSamplingTracers();
						  linesWithErrors = linesWithErrors + PPMSettings;
						  return; }
		catch (ParameterSyntaxErrorException e) { deleteAllSamplingTracers();
						  // The placeholder line is dropped first, so only the collected Sampling_
						  // lines remain for this failure.
						  linesWithErrors = removeLastLineFromString(linesWithErrors) + PPMSettings;
						  return; }
		catch (ParameterIncompatibilityException e) { deleteAllSamplingTracers();
							  linesWithErrors = linesWithErrors + PPMSettings;
							  return; }

		}//parseAndRemoveSamplingTracers


		/**
		 * Replaces the list rather than clearing it, and leaves a single text entry in the combo
		 * box.
		 */
		void deleteAllSamplingTracers() {
			samplingTracersComboBox.removeAllItems();
			samplingTracers = new LinkedList();
			samplingTracersComboBox.addItem("No tracers defined");	
			}


		void parseAndRemovePPMFiles() {
			PPMFilesComboBox.removeAllItems();
			PPMFiles = new LinkedList();	
			String PPMSettings = files.getAllLinesForSettingsWithThisPrefix("PPM_files");
			// All three prefixes are gathered up front, so any failure reports every PPM setting
			// together.
			PPMSettings = PPMSettings + files.getAllLinesForSettingsWithThisPrefix("PPM_height");
			PPMSettings = PPMSettings + files.getAllLinesForSettingsWithThisPrefix("PPM_coloring");

			try {
				int PPM_files = parseInteger("PPM_files");
				// Unlike the sampling lists, these are read with PPM_files as the expected number
				// of entries.
				String PPM_height = parseAndRemoveList("PPM_height", PPM_files);
				String PPM_coloring = parseAndRemoveList("PPM_coloring", PPM_files);

				try {
				// Adds nothing when PPM_files is zero or negative.
				for(int i=1;i<=PPM_files;i++) {
					addNewPPMFile(Statics.nthInteger(PPM_height, i),Statics.nthInteger(PPM_coloring, i));
					}
				}
catch (ParameterSyntaxErrorException e) { 
						// Placeholder line, stripped again by the outer syntax error handler
						linesWithErrors = linesWithErrors + "Temporary line which should never be seen" + "\n";
						throw e;
						}
		}
		catch (ParameterNotFoundException e) { createSinglePPMFile(); 
						        linesWithErrors = linesWithErrors + PPMSettings;
						        return; }
		catch (ParameterSyntaxErrorException e) { linesWithErrors = removeLastLineFromString(linesWithErrors) + PPMSettings;
							  createSinglePPMFile(); 
							  return; }
		catch (ParameterIncompatibilityException e) { createSinglePPMFile(); 
						        linesWithErrors = linesWithErrors + PPMSettings;
						        return; }

		}//parseAndRemovePPMFiles

		void createSinglePPMFile() {
			PPMFilesComboBox.removeAllItems();
			PPMFiles = new LinkedList();	
			// Default entry: height 256, coloring 1.
			addNewPPMFile(256,1);
			}

		void parseAndRemoveParticle_data() {
			// A missing or malformed list is not recorded in linesWithErrors. Every box below is
			// still set from the returned value.
			String particle_data = parseAndRemoveListCatchingExceptions("particle_data");
			setCheckBoxIfPresent(particle_data, "Temp", particleDataTempCheckBox);
			setCheckBoxIfPresent(particle_data, "Pres", particleDataPresCheckBox);
			setCheckBoxIfPresent(particle_data, "Visc", ViscCheckBox);
			setCheckBoxIfPresent(particle_data, "Edot", EdotCheckBox);
			setCheckBoxIfPresent(particle_data, "StrP", StrPCheckBox);
			setCheckBoxIfPresent(particle_data, "StrT", StrTCheckBox);
			setCheckBoxIfPresent(particle_data, "StrD", StrDCheckBox);
			setCheckBoxIfPresent(particle_data, "StrS", StrSCheckBox);
			setCheckBoxIfPresent(particle_data, "Grsz", GrszCheckBox);
			}//parseAndRemoveParticle_data()

		void parseAndRemoveAverages() {
			String averages = parseAndRemoveListCatchingExceptions("averages");
			setCheckBoxIfPresent(averages, "Temp", averagesTempCheckBox);
			setCheckBoxIfPresent(averages, "Visc", averagesViscCheckBox);
			setCheckBoxIfPresent(averages, "Velo", VeloCheckBox);
			setCheckBoxIfPresent(averages, "Urms", UrmsCheckBox);
			setCheckBoxIfPresent(averages, "Wrms", WrmsCheckBox);
			}//parseAndRemoveAverages()

		void parseAndRemoveTimelog() {
			String timelog = parseAndRemoveListCatchingExceptions("timelog");
			setCheckBoxIfPresent(timelog, "Nuss", NussCheckBox);
			setCheckBoxIfPresent(timelog, "Vrms", VrmsCheckBox);
			setCheckBoxIfPresent(timelog, "Vxrm", VxrmCheckBox);
			setCheckBoxIfPresent(timelog, "Vzrm", VzrmCheckBox);
			setCheckBoxIfPresent(timelog, "Shfl", ShflCheckBox);
			setCheckBoxIfPresent(timelog, "Bhfl", BhflCheckBox);
			setCheckBoxIfPresent(timelog, "Stmx", StmxCheckBox);
			setCheckBoxIfPresent(timelog, "Svav", SvavCheckBox);
			setCheckBoxIfPresent(timelog, "Bvav", BvavCheckBox);
			}//parseAndRemoveTimelog()

		void parseAndRemoveObservables() {
			String observables = parseAndRemoveListCatchingExceptions("observables");
			setCheckBoxIfPresent(observables, "Tpgx", TpgxCheckBox);
			setCheckBoxIfPresent(observables, "Tpgk", TpgkCheckBox);
			setCheckBoxIfPresent(observables, "Tpbx", TpbxCheckBox);
			setCheckBoxIfPresent(observables, "Tpbk", TpbkCheckBox);
			setCheckBoxIfPresent(observables, "Grvx", GrvxCheckBox);
			setCheckBoxIfPresent(observables, "Grbx", GrbxCheckBox);
			setCheckBoxIfPresent(observables, "Grtx", GrtxCheckBox);
			setCheckBoxIfPresent(observables, "Grvk", GrvkCheckBox);
			setCheckBoxIfPresent(observables, "Grbk", GrbkCheckBox);
			setCheckBoxIfPresent(observables, "Grtk", GrtkCheckBox);
			setCheckBoxIfPresent(observables, "Geox", GeoxCheckBox);
			setCheckBoxIfPresent(observables, "Gebx", GebxCheckBox);
			setCheckBoxIfPresent(observables, "Getx", GetxCheckBox);
			setCheckBoxIfPresent(observables, "Geok", GeokCheckBox);
			setCheckBoxIfPresent(observables, "Gebk", GebkCheckBox);
			setCheckBoxIfPresent(observables, "Getk", GetkCheckBox);
			setCheckBoxIfPresent(observables, "Shfl", observablesShflCheckBox);
			setCheckBoxIfPresent(observables, "Bhfl", observablesBhflCheckBox);
			setCheckBoxIfPresent(observables, "Vxsf", VxsfCheckBox);
			setCheckBoxIfPresent(observables, "Vzsf", VzsfCheckBox);
			}//parseAndRemoveObservables()

		void parseAndRemoveDatatypes() {
			String datatypes = parseAndRemoveListCatchingExceptions("datatypes");
			setCheckBoxIfPresent(datatypes, "Velx", VelxCheckBox);
			setCheckBoxIfPresent(datatypes, "Velz", VelzCheckBox);
			setCheckBoxIfPresent(datatypes, "Pres", PresCheckBox);
			setCheckBoxIfPresent(datatypes, "Temp", TempCheckBox);
			setCheckBoxIfPresent(datatypes, "Strf", StrfCheckBox);
			setCheckBoxIfPresent(datatypes, "Pbdy", PbdyCheckBox);
			setCheckBoxIfPresent(datatypes, "Pstn", PstnCheckBox);
			}//parseAndRemoveDatatypes()

		void setCheckBoxIfPresent(String list, String keyword, JCheckBox checkBox) {
			// Also clears the box when the keyword is absent, so a box never keeps its previous
			// state.
			checkBox.setSelected(contains(list,keyword));
			}


		/**
		 * Exact, case-sensitive match against each item of the list.
		 */
		boolean contains(String list, String keyword) {
			int i;
			String str;
			try {
				// Runs until the keyword is found or the list is exhausted
				for(i=1;;i++) {
					str = Statics.nthItem(list, i);
					if (str.equals(keyword)) {
						return true;
						}
					}
				}
			catch (ParameterIncompatibilityException e) { return false; }
			}//contains()

		void parseAndRemoveFileSettings() {
			parseAndSetString("datafile", datafileTextField);
			parseAndSetBoolean("COMPRESS", COMPRESSCheckBox);
			parseAndSetString("gzip", gzipTextField);
		
			}//parseAndRemoveFileSettings


		/**
		 * Swallows missing and malformed lists without recording them. An incompatibility still
		 * propagates to the caller.
		 */
		String parseAndRemoveListCatchingExceptions(String par) {
			try {
				return parseAndRemoveList(par);
			}
			catch (ParameterSyntaxErrorException e) { return ""; }
			catch (ParameterNotFoundException e) { return ""; }
		}

		String parseAndRemoveListCatchingExceptions(String par, int n) {
			try {
				return parseAndRemoveList(par, n);
				}
			catch (ParameterSyntaxErrorException e) { return ""; }
			catch (ParameterNotFoundException e) { return ""; }
			catch (ParameterIncompatibilityException e) { linesWithErrors = linesWithErrors + par + "\n";
								      return ""; }
			}

		void parseAndSetString(String par, JTextField tf) {

			try {
				// Read as a one-item list. On any failure the field keeps its current text.
				String bdrList = parseAndRemoveList(par,1);
				tf.setText(bdrList);
				}
			catch (ParameterSyntaxErrorException e) {   }
			catch (ParameterNotFoundException e) {   }
			catch (ParameterIncompatibilityException e) { 
			}
			}



		void parseAndRemoveFrequencyOfOutputSettings() {
			// NumberBoxBean is passed where a JTextField is expected, so it must be a JTextField
			// subtype.
			parseAndSetInteger("storage_timesteps",storage_timestepsTextField);
			parseAndSetInteger("checkpt_timesteps",checkpt_timesteps);
			}

		void parseAndRemoveInitialConditionFileSettings() {
			// The file value is converted with the gravity scale factor, while the angle below is
			// used as read.
			parseAndSetReal("gravacc", gravityNumberBoxBean,    
				    elus.sGravity() );
			parseAndSetReal("gravtheta", gravityAngleNumberBoxBean);
			backgroundImagePanel.tracerRegionContainer.parseAndRemoveTracerRegions();
			}//parseAndRemoveInitialConditionFileSettings()

 		void parseAndRemoveThermalZoneFileSettings() {
			backgroundImagePanel.thermalRegionContainer.parseAndRemoveThermalRegions();
		}

		void parseAndRemoveBoundaryFileSettings() {
			parseAndSetBoolean("periodicx", periodicxCheckBox);
			parseAndSetBoolean("periodic_rm_vx", periodic_rm_vxCheckBox);

			// All three boundary velocities are converted with the velocity scale factor.
			parseAndSetReal("BCmoveX0v", BCmoveX0vTextField,
				elus.sVelocity() );

			parseAndSetReal("BCmoveX1v", BCmoveX1vTextField,
				elus.sVelocity() );

			parseAndSetReal("BCmoveX0v1", BCmoveX0v1TextField,
				elus.sVelocity() );

			backgroundImagePanel.boundaryRegionContainer.parseAndRemoveBoundaryRegions();

			}
			
			
			
		void parseAndRemoveGeneralFileSettings() {
			parseAndSetBoolean("DESCRIBE", describeCheckBox);
			parseAndSetBoolean("VERBOSE", verboseInputValuesCheckBox);
			parseAndSetBoolean("BEGINNER", beginnerCheckBox);
			parseAndSetBoolean("verbose", verboseCodeBehaviourCheckBox);

			// Only warns when the value differs. A missing or malformed Geometry setting is
			// ignored.
			parseStringAndConfirm("Geometry", "cart2d");

			
			parseAndSetReal("dimenx",windowDimensionXTextField, 
					elus.sLength() );
			// Called after the field is set, so it sees the value just read from the file.
			updateWindowDimensionXTextField();
			
			parseAndSetReal("dimenz",windowDimensionYTextField,
					elus.sLength() );
			updateWindowDimensionYTextField();
			
			parseAndSetInteger("mgunitx",mgunitxNumberBoxBean);
			parseAndSetInteger("mgunitz",mgunitzNumberBoxBean);
			parseAndSetInteger("levels",levelsNumberBoxBean);
			parseAndSetInteger("pmg_levels",pmg_levelsNumberBoxBean);
			// The maximum advection time is converted with the time scale factor.
			parseAndSetReal("maxadvtime",maxadvtimeNumberBoxBean,
	 			elus.sTime()  );
			
			parseAndSetInteger("minstep",minstepNumberBoxBean);
			parseAndSetInteger("maxstep",maxstepNumberBoxBean);
			parseAndSetString("Solver",SolverTextField);
			}//parseAndRemoveGeneralFileSettings()

		void parseStringAndConfirm(String par, String val) {
			try {
				String str = parseString(par);		
			
				if (!str.equals(val)) {
					JOptionPane.showMessageDialog(
						MainWindow.this, 
				 		"The parameter "+par+" must be set to \n\""+val+"\", but it was set to \""+str+"\".\n This parameter has been reset.",
				 		"Warning",
				 		JOptionPane.WARNING_MESSAGE);	
			 
					}
				}
			catch(ParameterNotFoundException e) {}
			  catch (ParameterSyntaxErrorException e) {}
	
			}//parseStringAndConfirm()

		void parseAndSetReal(String par, JTextField tf) {
			// Identity scaler, so the value is shown exactly as read.
			parseAndSetReal(par,tf,new UnitScaler() {
				public double scale(double d) { return d; }
				});
			}


		void parseAndSetInteger(String par, JTextField tf) {
			// A missing or malformed value leaves the field unchanged and is not recorded.
			int i;
			try {
				i = parseInteger(par);		
				tf.setText(""+i);	
				}
			catch(ParameterNotFoundException e) {}
			catch (ParameterSyntaxErrorException e) {}
			}

		/**
		 * Scales with the supplied UnitScaler instead of the scaling object. Failures leave the
		 * field unchanged.
		 */
		void parseAndSetReal(String par, JTextField tf, UnitScaler usr) {
			double d;
			try {
				d = usr.scale(parseReal(par));		
				tf.setText(Useful.double2String(d));	
				}
			catch(ParameterNotFoundException e) {}
			catch (ParameterSyntaxErrorException e) {}
			}
	
		void parseAndSetReal(String par, JTextField tf, double dimentionalScalingFactor) {
			double d;
			try {
				// Converts the file value with the given factor taken from elus, which is a
				// NoScaling instance unless replaced.
				d = scaling.fromFile(parseReal(par),dimentionalScalingFactor);		
				tf.setText(Useful.double2String(d));	
				}
			catch(ParameterNotFoundException e) {}
			catch (ParameterSyntaxErrorException e) {}
			}

		}//class Files

}
