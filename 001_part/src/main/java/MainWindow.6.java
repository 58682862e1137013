import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MainWindow extends JFrame {

	BackgroundImagePanel backgroundImagePanel;
	int numberOfNextMaterial;
	ArrayList materials = new ArrayList<>();
	ScalingUI scaling;
	EllipsisUnitScaler elus = new NoScaling();
	double windowDimensionX = 20000.0;
	double windowDimensionY = 10000.0;
	private JCheckBox GRDEPVCheckBox;
	private JCheckBox SDEPVCheckBox;
	private JTextField SolverTextField;
	private JCheckBox YIELDCheckBox;
	private JCheckBox beginnerCheckBox;
	private JCheckBox describeCheckBox;
	private JRadioButton empiricalButton;
	private JRadioButton growthNucleationButton;
	private JTextArea inputFileEditorTextArea;
	private NumberBoxBean levelsNumberBoxBean;
	private JComboBox materialChooser;
	private NumberBoxBean maxadvtimeNumberBoxBean;
	private JTextField maximumViscosityTextField;
	private NumberBoxBean maxstepNumberBoxBean;
	private NumberBoxBean mgunitxNumberBoxBean;
	private NumberBoxBean mgunitzNumberBoxBean;
	private JTextField minimumViscosityTextField;
	private NumberBoxBean minstepNumberBoxBean;
	private NumberBoxBean pmg_levelsNumberBoxBean;
	private JLabel scalingStatusLabel;
	private JCheckBox temperatureDependentRheologicalParametersCheckBox;
	private JDialog unrecognisedParametersDialog;
	private JTextArea unrecognisedParametersDialogTextArea;
	private JCheckBox useMaximumViscosityCheckBox;
	private JCheckBox useMinimumViscosityCheckBox;
	private JCheckBox verboseCodeBehaviourCheckBox;
	private JCheckBox verboseInputValuesCheckBox;

	class Files {

		// working copy of the input file, and the text as last loaded or entered
		// in the input file editor
		String inputFile,
		inputFileAsLoadedOrEnteredInTextArea;
		String unrecognisedParameters = "", linesWithErrors = "";
		boolean unrecognisedParametersFoundLastTime = false;

		String getGeneralFileSettings() {
			String settings = "# GENERAL SETUP";
			settings += "\n\n# Verbosity";
			settings += "\nDESCRIBE=" + Statics.boolean2OnOff(describeCheckBox.isSelected());

			// No newline is added here. Each entry follows directly on the text boolean2OnOff
			// returns for the entry before.
			settings += "VERBOSE="
					+ Statics.boolean2OnOff(verboseInputValuesCheckBox.isSelected());
			if (verboseInputValuesCheckBox.isSelected())
				settings += "BEGINNER=" + Statics.boolean2OnOff(beginnerCheckBox.isSelected());
			settings += "verbose="
					+ Statics.boolean2OnOff(verboseCodeBehaviourCheckBox.isSelected());

			settings += "\n# Geomerty";
			settings += "\nGeometry=cart2d";
			//TODO: figure out the units of scaled dimenx & dimenz.
			settings += "\ndimenx=" +
				scaling.toFile(windowDimensionX, elus.sLength());
			settings += "\ndimenz=" +
				scaling.toFile(windowDimensionY, elus.sLength());
			settings += "\n\n# Multigrid";
			settings += "\nmgunitx=" + mgunitxNumberBoxBean.getText();
			settings += "\nmgunitz=" + mgunitzNumberBoxBean.getText();
			settings += "\nlevels=" + levelsNumberBoxBean.getText();
			settings += "\npmg_levels=" + pmg_levelsNumberBoxBean.getText();
			settings += "\n\n# Time";
			//TODO: figure out the units of scaled maxadvtime
			settings += "\nmaxadvtime=" +
				scaling.toFile(maxadvtimeNumberBoxBean.getText(), elus.sTime());
			settings += "\nminstep=" + minstepNumberBoxBean.getText();
			settings += "\nmaxstep=" + maxstepNumberBoxBean.getText();
			settings += "\nSolver=" + SolverTextField.getText() + "\n\n";
			return settings;
		}

		String getMaterialFileSettings() {
			String settings = "# MATERIALS\n";
			settings += getGeneralMaterialSettings();
			settings += getMaterialDefinitionFileSettings();
			return settings;
		}

		String getMaterialDefinitionFileSettings() {
			String settings = "\n# Material Definitions\n\n";
			for (Iterator currentMaterial = materials.iterator(); currentMaterial
					.hasNext();)
				settings += ((Material) currentMaterial.next()).getEllipsisFileSettings();
			return settings;
		}

		String getGeneralMaterialSettings() {
			String settings = "\n# General Material Properties\n";
			settings += "\nDifferent_materials=" + materials.size();

			// Must stay consistent with the reading in
			// parseAndRemoveUniversalMaterialParameterSettings.
			if (growthNucleationButton.isSelected()) settings += "\nGrain_size_model=1\n";
			else settings += "\nGrain_size_model=2\n";

			settings += "VMAX="
					+ Statics.boolean2OnOff(useMaximumViscosityCheckBox.isSelected());
			// visc_max is written only while VMAX is on; visc_min below follows the same rule.
			if (useMaximumViscosityCheckBox.isSelected()) settings += "visc_max="
					+ scaling.toFile(maximumViscosityTextField.getText(), elus.sViscosity()) + "\n";

			settings += "VMIN="
					+ Statics.boolean2OnOff(useMinimumViscosityCheckBox.isSelected());
			if (useMinimumViscosityCheckBox.isSelected()) settings += "visc_min="
					+ scaling.toFile(minimumViscosityTextField.getText(), elus.sViscosity()) + "\n";

			settings += "TDEPV="
					+ Statics.boolean2OnOff(temperatureDependentRheologicalParametersCheckBox.isSelected());
			settings += "SDEPV=" + Statics.boolean2OnOff(SDEPVCheckBox.isSelected());
			settings += "YIELD=" + Statics.boolean2OnOff(YIELDCheckBox.isSelected());
			settings += "GRDEPV=" + Statics.boolean2OnOff(GRDEPVCheckBox.isSelected());
			return settings;
		}

		void updateGUIetc() {
			inputFile = inputFileEditorTextArea.getText();
			// inputFile is consumed by the parsing below; the second copy keeps the full text for
			// makeEditsToStoredInputFile.
			inputFileAsLoadedOrEnteredInTextArea = inputFile;

			linesWithErrors = "";

			// Scaling is parsed first, because later steps read values through elus factors such
			// as sViscosity(). Each step removes what it recognises from inputFile, so whatever is
			// left at the end is treated as unrecognised.
			parseAndRemoveScalingParameters();
			parseAndRemoveGeneralFileSettings();
			parseAndRemoveBoundaryFileSettings();
			parseAndRemoveInitialConditionFileSettings();
			parseAndRemoveOutputFileSettings();

			parseAndRemoveMaterialFileSettings();
			parseAndRemoveThermalZoneFileSettings();
			backgroundImagePanel.repaint();

			// Must run before the unrecognised report, which removes every parameter named in
			// linesWithErrors; answering yes clears that list first.
			reportAndAskAboutErroneousParameters();
			reportIfUnrecognisedParameters();
		}

		void reportAndAskAboutErroneousParameters() {
			if (linesWithErrors.equals("")) return;
			// else
			int answer = JOptionPane.showConfirmDialog(MainWindow.this,
					"One or more of the lines in the input file contained errors."
					+ "\nDo you want to delete to delete those lines?", "",
					JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				// Skipped when no stored text exists; linesWithErrors is still cleared.
				if (inputFileAsLoadedOrEnteredInTextArea != null)
					inputFileAsLoadedOrEnteredInTextArea = deleteTheseLines(
							linesWithErrors, inputFileAsLoadedOrEnteredInTextArea);
				linesWithErrors = "";
			} else
				JOptionPane.showMessageDialog(MainWindow.this,
						"The lines containing errors have been placed near the top of the input file."
						+ "\nPlease edit them yourself using the input file editor.", "",
						JOptionPane.INFORMATION_MESSAGE);
		}

		void reportIfUnrecognisedParameters() {
			removeErroneousParametersFromInputFile();

			int index = 0;
			unrecognisedParameters = "";

			// whatever is still left in the input file was not recognised
			while (index < inputFile.length())
				if (everythingElseOnLineIsWhiteSpaceOrComment(index))
					index = startOfNextLine(index);
				else
					unrecognisedParameters += removeLine(index);

			if (unrecognisedParameters.equals("")) {
				unrecognisedParametersDialogTextArea.setText("");
				unrecognisedParametersFoundLastTime = false;
				return;
			}
			// else:
			unrecognisedParameters = "# The following parameters were not "
					+ "recognised by Ellipsis GUI." + "\n# Please edit them yourself."
					+ "\n\n" + unrecognisedParameters + "\n";
			unrecognisedParametersDialogTextArea.setText(unrecognisedParameters);
			// The question is asked only when the previous update found nothing unrecognised. The
			// dialog text is still refreshed every time.
			if (!unrecognisedParametersFoundLastTime) {
				int answer = JOptionPane.showConfirmDialog(MainWindow.this,
						"The input file contained one or more unrecognised parameters."
						+ " Please edit them yourself using the input file editor."
						+ "\nWould you like to see the unrecognised parameters now?",
						"Unrecognised Parameters", JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) displayUnrecognisedParameters();
			}
			unrecognisedParametersFoundLastTime = true;
		}

		void displayUnrecognisedParameters() {
			unrecognisedParametersDialog.show();
		}

		void removeErroneousParametersFromInputFile() {
			String parameterName;
			int index = 0;
			for (;;) {
				index = findStartOfNextParameter(index, linesWithErrors);
				if (index == -1) return;
				// else:
				parameterName = parseParameterName(index, linesWithErrors);
				// Removes every occurrence of the named parameter; index++ moves past the current
				// one in linesWithErrors.
				removeAllOccurences(parameterName, 0);
				index++;
			}
		}

		/**
		 * Rebuilds inputFile from the stored original text. Parameters the GUI defines are
		 * overwritten in place, those listed as unrecognised are kept for manual editing, and any
		 * other parameter line is deleted. GUI settings not already in the file are appended, and
		 * erroneous lines go at the top, as the error dialog tells the user.
		 */
		void makeEditsToStoredInputFile() {
			String parameters = getParameterSettings();

			inputFile = inputFileAsLoadedOrEnteredInTextArea;
			int indexInInputFile = 0;
			indexInInputFile = findStartOfNextParameter(indexInInputFile, inputFile);
			while (indexInInputFile != -1) {
				String parameterName = parseParameterName(indexInInputFile, inputFile);
				if (parameterIsDefined(parameterName, parameters)) {
					parameters = replaceSettingAndDelete(parameterName,
							indexInInputFile, parameters);
					// +1 steps past the setting just written, so the same line is not matched
					// again.
					indexInInputFile = findStartOfNextParameter(indexInInputFile + 1,
							inputFile);
				} else if (parameterIsDefined(parameterName, unrecognisedParameters))
					indexInInputFile = findStartOfNextParameter(indexInInputFile + 1,
							inputFile); // don't delete it; allow manual edit instead
				else { // parameter unknown to Ellipsis GUI: delete it:
					// removeLine shifts the following text to this index, so the next search
					// starts here rather than one past it.
					removeLine(indexInInputFile);
					indexInInputFile = findStartOfNextParameter(indexInInputFile,
							inputFile);
				}
			}
			inputFile += removeAllCommentsAndBlankLines(parameters);
			inputFile = getErroneousLines() + inputFile;
		}

		String replaceSettingAndDelete(String parameterName,
				int indexInInputFile, String parameters) {
			replaceSetting(parameterName, indexInInputFile, parameters);
			// Later duplicates of the same parameter are removed. The search restarts at the same
			// index after each removal because the text shifts.
			for (int indexOfSubsequentOccurenceOfParameter = findParameter(
					parameterName, indexInInputFile + 1); indexOfSubsequentOccurenceOfParameter != -1; indexOfSubsequentOccurenceOfParameter = findParameter(
					parameterName, indexOfSubsequentOccurenceOfParameter))
				removeLine(indexOfSubsequentOccurenceOfParameter);
			// drop the setting just copied into the input file from the parameters
			parameters = removeLine(findParameter(parameterName, 0, parameters),
					parameters)[0];
			return parameters;
		}

		void replaceSetting(String parameterName, int indexInInputFile,
				String parameters) {
			int indexOfEndOfSettingInInputFile = indexOfEndOfSetting(indexInInputFile,
					parameterName, inputFile);

			int indexOfStartOfParameterInParameters = findParameter(parameterName, 0,
					parameters);
			int indexOfEndOfSettingInParameters = indexOfEndOfSetting(
					indexOfStartOfParameterInParameters, parameterName, parameters);

			inputFile =
					inputFile.substring(0, indexInInputFile)
					+ parameters.substring(indexOfStartOfParameterInParameters,
					indexOfEndOfSettingInParameters)
					+ inputFile.substring(indexOfEndOfSettingInInputFile);
		}

		/**
		 * Returns the index just past the last non-blank character of the value, ignoring a
		 * trailing comment. For "levels=4   # x" starting at 0, the '#' is at 11, the backward
		 * skip stops on '4' at 7, and 8 is returned.
		 */
		int indexOfEndOfSetting(int indexOfStartOfParameterName,
				String parameterName, String string) {
			int index = indexOfStartOfParameterName;
			// The prefix of a GUI-style parameter begins with '#', so it is skipped; otherwise the
			// whole setting would be read as a comment.
			if (string.charAt(indexOfStartOfParameterName) == '#')
				index += "# Ellipsis GUI parameter:".length();
			index = skipToCommentOrEndOfLine(index, string);
			index = skipWhiteSpaceBackwards(index, string);
			return index + 1;
		}

		int skipWhiteSpaceBackwards(int index, String string) {
			// Only spaces and tabs count as blank. Returns -1 if everything before index is blank.
			index--;
			for (; index >= 0; index--)
				if (string.charAt(index) == '\t' || string.charAt(index) == ' ')  ;
				else return index;
			return index;
		}

		int skipToCommentOrEndOfLine(int index, String string) {
			// A '#' inside quotes does not start a comment.
			while (index < string.length())
				if (string.charAt(index) == '\'' || string.charAt(index) == '"')
					index = skipQuotedString(index, string);
				else if (string.charAt(index) == '\n' || string.charAt(index) == '#') return index;
				else index++;
			return index;
		}

		int skipQuotedString(int index, String stringToSearch) {
			// remember the opening quote and move to the character after it
			char quoteSymbol = stringToSearch.charAt(index++);
			while (index < stringToSearch.length()) {
				// An unclosed quote stops at the newline, so the caller still sees the end of the
				// line.
				if (stringToSearch.charAt(index) == quoteSymbol) return index + 1; // the character after the closing quote
				else if (stringToSearch.charAt(index) == '\n') return index; // the closing quote is missing
				index++;
			}
			return index;
		}

		/**
		 * Returns the first non-blank position of a line holding a plain parameter or a GUI-style
		 * parameter line, or -1 when none remains. Blank lines, comments and lines starting with
		 * '=' are skipped.
		 */
		int findStartOfNextParameter(int index, String string) {
			while (index < string.length()) {
				if (thisIsTheLocationOfTheFirstItemOnLine(index, string))
				{
					index = skipWhiteSpace(index, string);
					if (string.charAt(index) != '\n' && // <-- if there's no
							// parameter name
							string.charAt(index) != '=' && string.charAt(index) != '#')
						return index;
					// else: this is not the start of a plain parameter:
					if ((string.length() >= index
							+ "# Ellipsis GUI parameter:".length())
							&& string.substring(
							index,
							index
							+ "# Ellipsis GUI parameter:".length()).equals(
							"# Ellipsis GUI parameter:"))
					   	// but it is the start of an Ellipsis-GUI-style parameter:
						return index;
				}

				index++;
			}
			return -1;
		}

		String deleteTheseLines(String linesToDelete, String stringToDeleteFrom) {
			while (linesToDelete.length() > 0) {
				// Pops the first line of linesToDelete each pass: element 0 is the rest, element 1
				// the removed line.
				String[] newStringAndRemovedLine = removeLine(0, linesToDelete);
				linesToDelete = newStringAndRemovedLine[0];
				stringToDeleteFrom = removeThisLine(
						newStringAndRemovedLine[1], stringToDeleteFrom);
			}
			return stringToDeleteFrom;
		}

		// removes every line of stringToDeleteFrom that starts with line
		String removeThisLine(String line, String stringToDeleteFrom) {
			int index = stringToDeleteFrom.indexOf(line);
			while (index != -1) {
				// Matches count only at the start of a line.
				if (index == 0 || stringToDeleteFrom.charAt(index - 1) == '\n') {
					stringToDeleteFrom = removeLine(index, stringToDeleteFrom)[0];
					index = stringToDeleteFrom.indexOf(line, index);
				} else index = stringToDeleteFrom.indexOf(line, index + 1);
			}
			return stringToDeleteFrom;
		}

		int startOfNextLine(int index) {
			return startOfNextLine(index, inputFile);
		}

		int startOfNextLine(int index, String string) {
			// Returns the index after the next '\n', or the string length on the last line.
			for (; index < string.length(); index++)
				if (string.charAt(index) == '\n') return ++index;
			return index;
		}

		String removeAllCommentsAndBlankLines(String string) { // deletes
			// every
			// line
			// starting
			// with a
			// '#' or
			// '\n', except Ellipsis-GUI-style parameters
			int index = 0;
			while (index < string.length()) {
				// GUI-style parameter lines are kept even though they start with '#'. A removed
				// line is not stepped over, since the next line moves into its place.
				if ((index + "# Ellipsis GUI parameter:".length() <= string.length())
						&& string.substring(
						index,
						index
						+ "# Ellipsis GUI parameter:".length()).equals(
						"# Ellipsis GUI parameter:"))
					index = startOfNextLine(index, string);
				else if (string.charAt(index) == '#' || string.charAt(index) == '\n') {
					String[] newStringAndRemovedLine = removeLine(index, string);
					string = newStringAndRemovedLine[0];
				} else index = startOfNextLine(index, string);
			}
			return string;
		}

		void removeDuplicateComments() {
		}

		void parseAndRemoveMaterialFileSettings() {
			parseAndRemoveUniversalMaterialParameterSettings();
			parseAndRemoveEachMaterialsRheologySettings();
			backgroundImagePanel.materialRegionContainer.parseAndRemoveMaterialRegions();
		}

		void parseAndRemoveEachMaterialsRheologySettings() {
			// Reset before any Material is constructed.
			numberOfNextMaterial = 1;

			int numberOfMaterials;
			try {
				// A missing or unreadable count leaves one default material, and no per-material
				// rheology is parsed.
				numberOfMaterials = parseInteger("Different_materials");
			} catch (ParameterNotFoundException e) {
				createSingleMaterial();
				return;
			} catch (ParameterSyntaxErrorException e) {
				createSingleMaterial();
				return;
			}

			disposeOfAllMaterialWindows();
			materials = new ArrayList();
			Material newMaterial;
			// do-while always creates at least one material, even if Different_materials is 0 or
			// negative.
			do {
				newMaterial = new Material();
				materials.add(newMaterial);
				updatePPMColours();
				newMaterial.parseAndRemoveRheologySettings();
			} while (--numberOfMaterials > 0);

			// newMaterial is the last material created, while the chooser is set to the first.
			materialChooser.setSelectedIndex(0);
			newMaterial.updateMaterialChooserAndMaterialName();
		}

		void createSingleMaterial() {
			disposeOfAllMaterialWindows();
			materials = new ArrayList();
			Material onlyMaterial = new Material();
			materials.add(onlyMaterial);
			materialChooser.setSelectedIndex(0);
			onlyMaterial.updateMaterialChooserAndMaterialName();
			updatePPMColours();
		}

		void parseAndRemoveUniversalMaterialParameterSettings() {
			try {
				int grainSizeModel = parseInteger("Grain_size_model");
				// Only 2 selects the empirical model; any other number selects growth and
				// nucleation, matching the 1/2 written in getGeneralMaterialSettings.
				if (grainSizeModel == 2) empiricalButton.setSelected(true);
				else growthNucleationButton.setSelected(true);
			}
			catch (ParameterNotFoundException e) { // if the file doesn't set
				// 'Grain_size_model', fine, just
				// move on
			}
			catch (ParameterSyntaxErrorException e) {
				// the value can't be read, so the current setting
				// is kept. Not a big deal, just continue.
			}

			parseAndSetBoolean("VMAX", useMaximumViscosityCheckBox);
			parseAndSetReal("visc_max", maximumViscosityTextField, elus.sViscosity());
			parseAndSetBoolean("VMIN", useMinimumViscosityCheckBox);
			parseAndSetReal("visc_min", minimumViscosityTextField, elus.sViscosity());
			parseAndSetBoolean("TDEPV", temperatureDependentRheologicalParametersCheckBox);
			parseAndSetBoolean("SDEPV", SDEPVCheckBox);
			parseAndSetBoolean("YIELD", YIELDCheckBox);
			parseAndSetBoolean("GRDEPV", GRDEPVCheckBox);
		}

		void parseAndRemoveScalingParameters() {
			EllipsisUnitScaler new_elus = null;
			try {
				String model = parseString("# Ellipsis GUI parameter:" + "ellipsisScalingModel");
				EllipsisUnitScaler temp_elus = scaling.newScalingModel(model);
				if (temp_elus != null) {
					String[] paramNames = temp_elus.getScalingParameters();
					// Every parameter the model names must be present and readable. One failure
					// drops the whole model and falls back to NoScaling.
					for (int i = 0; i < paramNames.length; i++) {
						double paramValue =
								parseReal("# Ellipsis GUI parameter:" + 
									"ellipsisScaling_" + paramNames[i]);

						temp_elus.setScalingParameter(paramNames[i], paramValue);
					}

					new_elus = temp_elus;
				}

			} catch (ParameterNotFoundException pnfe) {
			} catch (ParameterSyntaxErrorException psee) {}


			// new_elus stays null if the model name is unknown to newScalingModel or any value
			// failed.
			if (new_elus != null) {
				//if we've gotten to this point, updating parameters hasn't 
				//thrown any errors.

				System.out.println("## Loaded scaling model information.");
				scaling.setScalingModel(new_elus);
				// Tests elus after setScalingModel, so a loaded NoScaling model gets its own
				// message.
				if (elus instanceof NoScaling) {
					scalingStatusLabel.setText("The file is using No Scaling; GUI will use raw values.");
				} else {
					scalingStatusLabel.setText("The file contains scaling information.");
				}

			} else {
				//if new_elus is null, it indicates that we couldn't grab 
				//file scaling information, so reset it to NoScaling
				System.out.println("## Could not load scaling model information; file is raw.");
				scaling.setScalingModel(new NoScaling());
				scalingStatusLabel.setText("The file has no usable scaling information; GUI will use raw values.");
			}

		}

		void parseAndRemoveOutputFileSettings() {
			parseAndRemoveFileSettings();
			parseAndRemoveFrequencyOfOutputSettings();
			parseAndRemoveDatatypes();
			parseAndRemoveParticle_data();
			parseAndRemoveAverages();
			parseAndRemoveTimelog();
			parseAndRemoveObservables();
			parseAndRemovePPMFiles();
			parseAndRemoveSamplingTracers();
		}
	}
}
