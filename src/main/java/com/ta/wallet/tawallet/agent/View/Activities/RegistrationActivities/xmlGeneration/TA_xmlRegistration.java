/*
 * Builds one XML request for a registration step chosen by an integer code, encrypts it and hands
 * both forms to ProcessRequest. Each request is a Request root that first gets Machine_Id and
 * Mobile_num. Then come a type attribute and the fields for the chosen step, all read from the
 * GlobalClass application object, and finally two terminal attributes. The values must already be
 * stored in GlobalClass before Generate_xml_file is called, because nothing here collects them.
 * The plain XML stays in a field, so getXmlString can return it after the call.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.xmlGeneration;

import android.content.Context;

import com.ta.wallet.tawallet.agent.Controller.AgentDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.EncryptedRequestBuilder;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.ProcessRequest;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each instance remembers its last request in fields, so calling Generate_xml_file again on the
 * same object replaces what getXmlString returns.
 */
public class TA_xmlRegistration {

    String xmlString, EncryptedString;
    String Device_Id, Data, login_Id;
    EncryptedRequestBuilder encryption;
    private static final String TAG = "ProcessFlow";
    AgentDialogHelper pop = new AgentDialogHelper();
    /**
     * The code n picks the request. Values 90 to 96 each add a type attribute and their own
     * fields, and any other value falls to the default branch.
     */
    public void Generate_xml_file(int n, Context applicationContext) {

        Element name, value;
        Element value1;
        Element elementStateObj;
        Element elementStateObj2;

        // The application object must be a GlobalClass. This cast sits before the try, so a wrong
        // type throws ClassCastException out of this method before any XML is built.
        GlobalClass globalClass = (GlobalClass) applicationContext.getApplicationContext();


        try {
            // A fresh DOM document is built on each call. Nothing from an earlier call is reused
            // except the fields written at the end.
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();

            // Every field is a direct child of this root. The kind of request is carried only by
            // its type attribute, not by the element name.
            Element rootElement = doc.createElement("Request");
            doc.appendChild(rootElement);

            // These two children are added before the switch, so every request starts with
            // Machine_Id and then Mobile_num, whatever n is.
            elementStateObj = doc.createElement("Machine_Id");
            elementStateObj.appendChild(doc.createTextNode(globalClass.getMachineId()));
            rootElement.appendChild(elementStateObj);

            elementStateObj2 = doc.createElement("Mobile_num");
            elementStateObj2.appendChild(doc.createTextNode(globalClass.getMobileNumber()));
            rootElement.appendChild(elementStateObj2);

            // Example: n = 92 gives a Request with type Panverification and children Machine_Id,
            // Mobile_num and one PanCard, plus the terminal attributes added after the switch.
            switch (n) {


                // A second Mobile_num holding the alternate number follows the first, so the root
                // has two Mobile_num elements with the primary number first. Purpose is the fixed
                // text Registration.
                case 90:

                    rootElement.setAttribute("type", "MobileOTPGeneration");

                    name = doc.createElement("Mobile_num");
                    name.appendChild(doc.createTextNode(globalClass.getAlternateMobileNumber()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Purpose");
                    value.appendChild(doc.createTextNode("Registration"));
                    rootElement.appendChild(value);

                    break;

                // Same two Mobile_num elements as case 90, plus the OTP value stored in
                // GlobalClass.
                case 91:

                    rootElement.setAttribute("type", "MobileOTPValidation");

                    name = doc.createElement("Mobile_num");
                    name.appendChild(doc.createTextNode(globalClass.getAlternateMobileNumber()));
                    rootElement.appendChild(name);

                    value = doc.createElement("OTP");
                    value.appendChild(doc.createTextNode(globalClass.getOtp()));
                    rootElement.appendChild(value);

                    break;

                case 92:

                    rootElement.setAttribute("type", "Panverification");

                    value = doc.createElement("PanCard");
                    value.appendChild(doc.createTextNode(globalClass.getPanNumber()));
                    rootElement.appendChild(value);

                    break;

                // Besides the common fields, this request carries only the UUID from GlobalClass.
                case 93:

                    rootElement.setAttribute("type", "GetEvmevelAadhaareKYCData");

                    value = doc.createElement("UUID");
                    value.appendChild(doc.createTextNode(globalClass.getUuid()));
                    rootElement.appendChild(value);

                    break;

                // Children follow the order written here. XML element names are case-sensitive, so
                // spellings such as DooreNumber, street and area go out exactly as written. Most
                // values come from GlobalClass getters, but Photo, RegisteredbyMobile and Platform
                // are fixed text.
                case 94:

                    rootElement.setAttribute("type", "Wallet_Registration");

                    name = doc.createElement("Password");
                    name.appendChild(doc.createTextNode(globalClass.getPassword()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Name");
                    value.appendChild(doc.createTextNode(globalClass.getName()));
                    rootElement.appendChild(value);

                    name = doc.createElement("DOB");
                    name.appendChild(doc.createTextNode(globalClass.getDob()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Gender");
                    value.appendChild(doc.createTextNode(globalClass.getGender()));
                    rootElement.appendChild(value);

                    name = doc.createElement("Email_Id");
                    name.appendChild(doc.createTextNode(globalClass.getEmail()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Address");
                    value.appendChild(doc.createTextNode(globalClass.getAddress()));
                    rootElement.appendChild(value);

                    name = doc.createElement("DooreNumber");
                    name.appendChild(doc.createTextNode(globalClass.getDoorNumber()));
                    rootElement.appendChild(name);

                    value = doc.createElement("street");
                    value.appendChild(doc.createTextNode(globalClass.getStreet()));
                    rootElement.appendChild(value);

                    name = doc.createElement("area");
                    name.appendChild(doc.createTextNode(globalClass.getArea()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Locality");
                    value.appendChild(doc.createTextNode(globalClass.getLocality()));
                    rootElement.appendChild(value);

                    name = doc.createElement("Village");
                    name.appendChild(doc.createTextNode(globalClass.getVillage()));
                    rootElement.appendChild(name);

                    value = doc.createElement("District");
                    value.appendChild(doc.createTextNode(globalClass.getDistrict()));
                    rootElement.appendChild(value);

                    name = doc.createElement("State");
                    name.appendChild(doc.createTextNode(globalClass.getState()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Pincode");
                    value.appendChild(doc.createTextNode(globalClass.getPincode()));
                    rootElement.appendChild(value);

                    name = doc.createElement("Photo");
                    name.appendChild(doc.createTextNode("Not In Use"));
                    rootElement.appendChild(name);

                    name = doc.createElement("AADHAAR");
                    name.appendChild(doc.createTextNode(globalClass.getAadhaar()));
                    rootElement.appendChild(name);

                    value = doc.createElement("PanCard");
                    value.appendChild(doc.createTextNode(globalClass.getPanNumber()));
                    rootElement.appendChild(value);

                    name = doc.createElement("RegisteredbyMobile");
                    name.appendChild(doc.createTextNode("RegisteredbyMobile"));
                    rootElement.appendChild(name);

                    value = doc.createElement("Registration_Type");
                    value.appendChild(doc.createTextNode(globalClass.getRegistrationType()));
                    rootElement.appendChild(value);

                    // Platform is sent as the fixed text 2, here and in case 96.
                    value1 = doc.createElement("Platform");
                    value1.appendChild(doc.createTextNode("2"));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("POIType");
                    value1.appendChild(doc.createTextNode(globalClass.getPoiType()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("POI");
                    value1.appendChild(doc.createTextNode(globalClass.getPoi()));
                    rootElement.appendChild(value1);

                    value = doc.createElement("POAType");
                    value.appendChild(doc.createTextNode(globalClass.getPoaType()));
                    rootElement.appendChild(value);

                    value1 = doc.createElement("POA");
                    value1.appendChild(doc.createTextNode(globalClass.getPoa()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("Date");
                    value1.appendChild(doc.createTextNode(globalClass.getCurrentDateTime()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("BeneficiaryName");
                    value1.appendChild(doc.createTextNode(globalClass.getBeneficiaryName()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("ReceiverBankAddress");
                    value1.appendChild(doc.createTextNode(globalClass.getReceiverBankAddress()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("AccountNumber");
                    value1.appendChild(doc.createTextNode(globalClass.getAccountNumber()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("IFSCCode");
                    value1.appendChild(doc.createTextNode(globalClass.getIfscCode()));
                    rootElement.appendChild(value1);

                    // This case ends by assigning its last element to value. The append after the
                    // switch moves the node that value refers to to the end. So a new element
                    // added below this one would be pushed ahead of it unless it is also assigned
                    // to value.
                    value = doc.createElement("Rec_Mobile_Num");
                    value.appendChild(doc.createTextNode(globalClass.getRecMobileNum()));
                    rootElement.appendChild(value);


                    break;

                // Session_Id and Statement are fixed texts, not read from GlobalClass. This
                // request therefore varies only in the common fields and the Date.
                case 95:

                    rootElement.setAttribute("type", "Get_MasterTableData");

                    value = doc.createElement("Session_Id");
                    value.appendChild(doc.createTextNode("0000"));
                    rootElement.appendChild(value);

                    value1 = doc.createElement("Statement");
                    value1.appendChild(doc.createTextNode("Indentity_Types"));
                    rootElement.appendChild(value1);

                    value = doc.createElement("Date");
                    value.appendChild(doc.createTextNode(globalClass.getCurrentDateTime()));
                    rootElement.appendChild(value);

                    break;

                // Starts with Virtual_Account and then repeats most of the case 94 fields. It has
                // no Photo, AADHAAR, PanCard or bank fields, and adds the two verification flags
                // and KYCStatus.
                case 96:

                    rootElement.setAttribute("type", "Update_Account_holder_Details");

                    name = doc.createElement("Virtual_Account");
                    name.appendChild(doc.createTextNode(globalClass.getVirtualAccount()));
                    rootElement.appendChild(name);

                    name = doc.createElement("Password");
                    name.appendChild(doc.createTextNode(globalClass.getPassword()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Name");
                    value.appendChild(doc.createTextNode(globalClass.getName()));
                    rootElement.appendChild(value);


                    name = doc.createElement("DOB");
                    name.appendChild(doc.createTextNode(globalClass.getDob()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Gender");
                    value.appendChild(doc.createTextNode(globalClass.getGender()));
                    rootElement.appendChild(value);

                    name = doc.createElement("Email_Id");
                    name.appendChild(doc.createTextNode(globalClass.getEmail()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Address");
                    value.appendChild(doc.createTextNode(globalClass.getAddress()));
                    rootElement.appendChild(value);

                    name = doc.createElement("DooreNumber");
                    name.appendChild(doc.createTextNode(globalClass.getDoorNumber()));
                    rootElement.appendChild(name);

                    value = doc.createElement("street");
                    value.appendChild(doc.createTextNode(globalClass.getStreet()));
                    rootElement.appendChild(value);

                    // Unlike case 94, area carries the fixed text "area" instead of a GlobalClass
                    // value.
                    name = doc.createElement("area");
                    name.appendChild(doc.createTextNode("area"));
                    rootElement.appendChild(name);

                    value = doc.createElement("Locality");
                    value.appendChild(doc.createTextNode(globalClass.getLocality()));
                    rootElement.appendChild(value);

                    name = doc.createElement("Village");
                    name.appendChild(doc.createTextNode(globalClass.getVillage()));
                    rootElement.appendChild(name);

                    value = doc.createElement("District");
                    value.appendChild(doc.createTextNode(globalClass.getDistrict()));
                    rootElement.appendChild(value);

                    name = doc.createElement("State");
                    name.appendChild(doc.createTextNode(globalClass.getState()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Pincode");
                    value.appendChild(doc.createTextNode(globalClass.getPincode()));
                    rootElement.appendChild(value);


                    name = doc.createElement("RegisteredbyMobile");
                    name.appendChild(doc.createTextNode("RegisteredbyMobile"));
                    rootElement.appendChild(name);

                    value = doc.createElement("Registration_Type");
                    value.appendChild(doc.createTextNode(globalClass.getRegistrationType()));
                    rootElement.appendChild(value);

                    value1 = doc.createElement("Platform");
                    value1.appendChild(doc.createTextNode("2"));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("POIType");
                    value1.appendChild(doc.createTextNode(globalClass.getPoiType()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("POI");
                    value1.appendChild(doc.createTextNode(globalClass.getPoi()));
                    rootElement.appendChild(value1);

                    value = doc.createElement("POAType");
                    value.appendChild(doc.createTextNode(globalClass.getPoaType()));
                    rootElement.appendChild(value);

                    value1 = doc.createElement("POAVerified");
                    value1.appendChild(doc.createTextNode(globalClass.getPoaVerified()));
                    rootElement.appendChild(value1);

                    // The element name POIVerifiedVerified is sent exactly as spelled, next to
                    // POAVerified.
                    value1 = doc.createElement("POIVerifiedVerified");
                    value1.appendChild(doc.createTextNode(globalClass.getPoiVerified()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("KYCStatus");
                    value1.appendChild(doc.createTextNode(globalClass.getKycStatus()));
                    rootElement.appendChild(value1);

                    value1 = doc.createElement("POA");
                    value1.appendChild(doc.createTextNode(globalClass.getPoa()));
                    rootElement.appendChild(value1);

                    // Date is assigned to value so that it stays the last child after the append
                    // below the switch.
                    value = doc.createElement("Date");
                    value.appendChild(doc.createTextNode(globalClass.getCurrentDateTime()));
                    rootElement.appendChild(value);


                    break;

                // No type attribute is set here. Machine_Id and Mobile_num are appended again, so
                // the root holds each of them twice.
                default:
                    name = doc.createElement("Machine_Id");
                    name.appendChild(doc.createTextNode(globalClass.getMachineId()));
                    rootElement.appendChild(name);

                    value = doc.createElement("Mobile_num");
                    value.appendChild(doc.createTextNode(globalClass.getMobileNumber()));
                    rootElement.appendChild(value);

                    break;
            }
            // the last element of each request is already the last child, so this keeps the order
            rootElement.appendChild(value);
            // Set after the switch, so every request, including the default one, carries both
            // terminal attributes alongside any type.
            rootElement.setAttribute("Terminal_Number", "84");
            rootElement.setAttribute("Terminal_Name", "TW");

            // write the content into an XML string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A Transformer with no output properties set writes the whole document, including the
            // XML declaration, to the byte stream.
            Transformer transformer = transformerFactory.newTransformer();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            StringWriter writer = new StringWriter();
            StreamResult resultSteam = new StreamResult(outputStream);
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, resultSteam);

            // The bytes are turned back into text with the platform default charset.
            xmlString = outputStream.toString();


            // Encrypt - Http Requests:
            try {
                // A new EncryptedRequestBuilder is made on each call, and buildXmlRequest turns
                // the plain XML into the string stored in EncryptedString.
                encryption = new EncryptedRequestBuilder(applicationContext);
                EncryptedString = encryption.buildXmlRequest(xmlString);

            } catch (Exception ex) {
                // An encryption failure stops here because the toString result is unused.
                // EncryptedString then keeps whatever an earlier call stored, or null on the first
                // call.
                ex.toString();
            }

        } catch (Exception ex) {

            // Failures while building or writing the XML land here the same way and also skip
            // encryption, leaving xmlString from any earlier call.
            ex.toString();
        }

        // Runs even after a caught failure, passing both the encrypted and the plain text. The
        // created ProcessRequest is not stored in this class.
        new ProcessRequest(EncryptedString, xmlString, applicationContext);


    }

    /**
     * Returns the plain XML from the latest successful serialization, or null if none has happened
     * yet.
     */
    public String getXmlString() {
        return xmlString;
    }
}
