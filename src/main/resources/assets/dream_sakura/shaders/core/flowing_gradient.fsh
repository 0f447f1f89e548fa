#version 150

uniform sampler2D Sampler0;
uniform float time;
uniform float FlowSpeed;
uniform int colorCount;
uniform float alpha;
uniform float gradientSpan;
uniform int color1, color2, color3, color4, color5, color6, color7, color8;
uniform int color9, color10, color11, color12, color13, color14, color15, color16;

in vec2 texCoord0;

out vec4 fragColor;

vec3 rgb(int c) {
    return vec3((c >> 16) & 255, (c >> 8) & 255, c & 255) / 255.0;
}

void main() {
    int colors[16] = int[16](color1, color2, color3, color4, color5, color6, color7, color8,
                             color9, color10, color11, color12, color13, color14, color15, color16);
    int last = clamp(colorCount, 1, 16) - 1;
    float t = fract(texCoord0.x / gradientSpan + time * FlowSpeed) * float(last);
    int i = int(t);
    vec3 color = mix(rgb(colors[i]), rgb(colors[min(i + 1, last)]), fract(t));
    fragColor = vec4(color, texture(Sampler0, texCoord0).a * alpha);
}
