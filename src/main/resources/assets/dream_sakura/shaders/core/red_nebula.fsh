#version 150

uniform float time;
uniform vec3 cylinderDirection;
uniform vec3 cameraPosition;

in vec4 vertexColor;

out vec4 fragColor;

void main() {
    float pulse = 0.85 + 0.15 * sin(time + dot(cylinderDirection, cameraPosition));
    fragColor = vec4(vertexColor.rgb * vec3(1.0, 0.25, 0.3) * pulse, vertexColor.a);
}
